package com.dormevio.zhiyue.android.view.activity.vip;

/**
 * The phone flows of the step screens; a screen's stepIndex is its type's ordinal, which picks its
 * step line (R.array.vip_step_names).
 */
enum VipStepType {
    /**
     * Order matters: the ordinal indexes R.array.vip_step_names, so reordering or inserting shifts
     * every step line.
     */
    BINDPHONE, CHANGEBIND
}
