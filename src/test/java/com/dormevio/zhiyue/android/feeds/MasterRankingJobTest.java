/*
 * Tests two recycler adapters of the talent rankings without a backend. Each test puts a
 * RecyclerView inside a bare activity, gives its adapter a list of beans, and binds single
 * positions by hand through bound() to read one row's TextViews. The rank test checks the
 * position, name, score text and the shortened like count. The talents test checks the rank line
 * and the text and colour shown for a held and an unheld talent.
 */
package com.dormevio.zhiyue.android.feeds;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.user.master.MasterHomeTalentsBean;
import com.dormevio.zhiyue.android.model.meta.user.master.MasterRankUserBean;
import com.dormevio.zhiyue.android.view.activity.vip.master.adapter.MasterRankUserAdapter;
import com.dormevio.zhiyue.android.view.activity.vip.master.adapter.MasterTalentsAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.baseadapter.BGARecyclerViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * D8: the talent rankings: a rank's rows (position, name, score, likes) and the user's talents,
 * held or not.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterRankingJobTest {

    /**
     * The RecyclerView gets a LinearLayoutManager and is placed in the activity's content view, so
     * its rows can be created with a real parent.
     */
    static RecyclerView recycler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        FrameLayout container = new FrameLayout(activity);
        container.addView(recycler);
        activity.setContentView(container);
        return recycler;
    }

    /**
     * Creates a holder of view type 0 and binds the position directly, without a layout pass. Each
     * call makes a new holder, so rows can be read even when none is laid out.
     */
    static View bound(RecyclerView recycler, RecyclerView.Adapter<BGARecyclerViewHolder> adapter, int position) {
        BGARecyclerViewHolder holder = adapter.onCreateViewHolder(recycler, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * The score is always "88", so every row's score text is "魅力值 88".
     */
    static MasterRankUserBean user(String position, String name, String likes, String liked) {
        MasterRankUserBean user = new MasterRankUserBean();
        user.setwPosition(position);
        user.setName(name);
        user.setScore("88");
        user.setAgreedCnt(likes);
        user.setAgreed(liked);
        return user;
    }

    @Test
    public void rankRowsShowPositionNameScoreAndLikes() {
        RecyclerView recycler = recycler();
        MasterRankUserAdapter adapter = new MasterRankUserAdapter(recycler, R.layout.list_master_rank);
        adapter.setType("3");
        List<MasterRankUserBean> users = new ArrayList<MasterRankUserBean>();
        users.add(user("1", "ada", "1500", "1"));
        users.add(user("4", "bob", "999", "0"));
        adapter.setData(users);
        recycler.setAdapter(adapter);

        View first = bound(recycler, adapter, 0);
        TextView rank = (TextView) first.findViewById(R.id.tv_lmr_id);
        assertEquals("1", rank.getText().toString());
        assertEquals("ada", ((TextView) first.findViewById(R.id.tv_lmr_name)).getText().toString());
        assertEquals("魅力值 88", ((TextView) first.findViewById(R.id.tv_lmr_effect)).getText().toString());
        // A like count of "1500" is shown as "1k+", while "999" on the next row is shown
        // unchanged.
        assertEquals("1k+", ((TextView) first.findViewById(R.id.tv_lmr_love)).getText().toString());

        View later = bound(recycler, adapter, 1);
        assertEquals("4", ((TextView) later.findViewById(R.id.tv_lmr_id)).getText().toString());
        assertEquals("999", ((TextView) later.findViewById(R.id.tv_lmr_love)).getText().toString());
    }

    @Test
    public void talentsShowWhetherTheyAreHeld() {
        RecyclerView recycler = recycler();
        MasterTalentsAdapter adapter = new MasterTalentsAdapter(recycler, R.layout.list_item_master_home);
        List<MasterHomeTalentsBean> talents = new ArrayList<MasterHomeTalentsBean>();
        MasterHomeTalentsBean held = new MasterHomeTalentsBean();
        held.setName("热心达人");
        held.setwPosition("3");
        // An isTalent of "1" marks the talent as held, and "0" below marks it as not held.
        held.setIsTalent("1");
        held.setExpire("2027-01-01");
        talents.add(held);
        MasterHomeTalentsBean other = new MasterHomeTalentsBean();
        other.setName("分享达人");
        other.setwPosition("20");
        other.setIsTalent("0");
        talents.add(other);
        adapter.setData(talents);
        recycler.setAdapter(adapter);

        View first = bound(recycler, adapter, 0);
        // The row shows the weekly position after the "本周排名：" prefix.
        assertEquals("本周排名：3", ((TextView) first.findViewById(R.id.tv_limh_rank)).getText().toString());
        // A held talent's text joins "已获得,有效期至" with its expire value.
        assertEquals("已获得,有效期至2027-01-01", ((TextView) first.findViewById(R.id.tv_limh_time)).getText().toString());
        View second = bound(recycler, adapter, 1);
        assertEquals("未获得", ((TextView) second.findViewById(R.id.tv_limh_time)).getText().toString());
        // An unheld talent's "未获得" text is drawn in the iOS7_c colour.
        assertEquals(recycler.getResources().getColor(R.color.iOS7_c),
                ((TextView) second.findViewById(R.id.tv_limh_time)).getCurrentTextColor());
    }
}
