/*
 * Closes the open recorder section and records the new running total length. It then asks the
 * recorder to join all sections, passing the activity.
 */
package com.dormevio.zhiyue.android.view.activity.video;

class SaveSectionTask implements Runnable {
    final RecordStateListener owner;

    SaveSectionTask(RecordStateListener recordStateListener) {
        this.owner = recordStateListener;
    }

    public void run() {
        if (this.owner.sectionBegan) {
            this.owner.activity.showToast("保存中...");
            long currentTimeMillis = System.currentTimeMillis() - this.owner.sectionStartTime;
            // sectionTimes holds running totals. For example, a top value of 3000 ms plus a 2500
            // ms section pushes 5500.
            this.owner.activity.sectionTimes.push((this.owner.activity.sectionTimes.isEmpty() ? 0L : this.owner.activity.sectionTimes.peek().longValue()) + currentTimeMillis);
            this.owner.activity.shortVideoRecorder.endSection();
            this.owner.sectionBegan = false;
            this.owner.activity.shortVideoRecorder.concatSections(this.owner.activity);
        }
    }
}
