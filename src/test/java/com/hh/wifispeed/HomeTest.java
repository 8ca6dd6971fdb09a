/*
 * Checks the home screen against the stub server: banner photos, the resource grid, and the style
 * row. A free style opens the drawing screen preselected, and a VIP style sends a non-member to
 * membership. It also covers the title bar that appears on scroll and the viewer opened from a
 * resource. Separate tests cover RoundedImageTask on inputs that yield no image, and the endless
 * pager's modulo arithmetic. The last test covers how HomeStyleAdapter shifts positions around its
 * header in a three-column grid.
 */
package com.hh.wifispeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.hh.wifispeed.activity.CreateDrawActivity;
import com.hh.wifispeed.activity.PhotoResultActivity;
import com.hh.wifispeed.activity.PreVipActivity;
import com.hh.wifispeed.adapter.HomePhotoAdapter;
import com.hh.wifispeed.adapter.HomeStyleAdapter;
import com.hh.wifispeed.bean.ResourcePhotoInfo;
import com.hh.wifispeed.fragment.HomeFragment;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.service.RoundedImageTask;
import com.hh.wifispeed.utils.AdUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsAssetsAndOpensScreens() {
        MainActivity main = openMain();
        HomeFragment home = main.homeFragment;
        // There are eight banner entries, and the resource adapter counts two rows beyond the ten
        // resources.
        assertEquals(8, home.photoInfos.size());
        assertEquals(1 + 1 + 10, home.resourceAdapter.getItemCount());
        ImageView card = home.photoViews.get(0).findViewById(R.id.imageView1);
        ImageView blurred = home.photoViews.get(0).findViewById(R.id.imageView2);
        // The card and its blurred copy are both filled only after an asynchronous download, so
        // the test waits for both.
        waitUntil("a banner photo from the stub server", () -> card.getDrawable() != null && blurred.getDrawable() != null);

        // Style position 1 opens drawing with style 1 selected, so style positions match selection
        // indexes.
        home.styleRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        CreateDrawActivity draw = startNext(main);
        assertEquals(1, draw.styleAdapter.getSelected());

        // Position 0 is a VIP style, so a non-member is sent to the membership screen instead.
        home.styleRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(PreVipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The title bar is hidden at the top and becomes visible after a 500-pixel scroll.
        assertFalse(home.ll_title.getVisibility() == View.VISIBLE);
        home.rv_resource.scrollBy(0, 500);
        assertTrue(home.ll_title.getVisibility() == View.VISIBLE);

        home.rv_resource.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoResultActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the tapped resource as the serializable extra "data". Grid position
        // 2 corresponds to resourceInfos index 1.
        assertEquals(home.resourceInfos.get(1).getSourceUrl(), ((ResourcePhotoInfo) viewer.getSerializableExtra("data")).getSourceUrl());
    }

    @Test
    public void aCardWhoseImageCannotBeHadStaysAsItIs() {
        // With invalid image data disallowed, non-image bytes decode to null, so every case below
        // reaches the task's failure path.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device's decoder, no image from other bytes
        Context context = ApplicationProvider.getApplicationContext();
        String server = "http://localhost:" + PORT;
        // A malformed link, a missing image, and a reply that is no image.
        for (String link : new String[]{"no link", server + "/missing.png", server + "/api/app/config"}) {
            ImageView card = new ImageView(context);
            // The task is given the card plus a second image view; on each failure the card must
            // stay without a drawable.
            RoundedImageTask task = new RoundedImageTask(context, 15, card, new ImageView(context));
            task.execute(link);
            // The wait is on the task's status rather than on a drawable, since a failed load
            // never sets one.
            waitUntil(link, () -> task.getStatus() == AsyncTask.Status.FINISHED);
            assertFalse("its work threw, which ends the app", task.isCancelled());
            assertNull(card.getDrawable());
        }
    }

    @Test
    public void vipStyleOpensTheDrawingScreenForAMember() {
        MainActivity main = becomeMember();
        // The checks pin the boundary: 0 and 6 are VIP styles and 7 is not. A member may still
        // open VIP style 0 directly.
        assertTrue(AdUtils.isVipStyle(0) && AdUtils.isVipStyle(6) && !AdUtils.isVipStyle(7));
        main.homeFragment.styleRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        CreateDrawActivity draw = startNext(main);
        assertEquals(0, draw.styleAdapter.getSelected());
    }

    @Test
    public void endlessPagerShowsPositionModuloSize() {
        Context context = ApplicationProvider.getApplicationContext();
        List<View> views = Arrays.asList(new View(context), new View(context), new View(context));
        HomePhotoAdapter pager = new HomePhotoAdapter(context, views);
        // The count of Integer.MAX_VALUE lets swiping go on without an end. A position maps to
        // position modulo the view count: 1073741823 mod 3 is 0, and 1073741824 mod 3 is 1.
        assertEquals(Integer.MAX_VALUE, pager.getCount());
        FrameLayout container = new FrameLayout(context);
        assertSame(views.get(0), pager.instantiateItem(container, 1073741823));
        assertSame(views.get(1), pager.instantiateItem(container, 1073741824));
        // An empty view list reports zero pages rather than the endless count.
        assertEquals(0, new HomePhotoAdapter(context, new ArrayList<View>()).getCount());
    }

    @Test
    public void headerTakesPositionZeroAndClicksGiveDataPositions() {
        Context context = ApplicationProvider.getApplicationContext();
        // Three data items plus the header added below make four adapter positions.
        HomeStyleAdapter adapter = new HomeStyleAdapter(new ArrayList<>(Arrays.asList(1, 2, 3)));
        List<Integer> clicked = new ArrayList<>();
        // The listener receives data positions, so adapter position 3 arrives as 2, and a tap on
        // the header at 0 reports nothing.
        adapter.setOnItemClickListener((a, view, position) -> clicked.add(position));
        // The supplied lookup indexes data items. The adapter gives the header all three spans and
        // shifts the rest by one. Adapter position 1 is data item 0, which gets 2 spans, and
        // position 2 is data item 1, which gets 1.
        adapter.setSpanSizeLookup((manager, position) -> position == 0 ? 2 : 1);
        adapter.addHeaderView(new View(context));
        RecyclerView list = new RecyclerView(context);
        GridLayoutManager grid = new GridLayoutManager(context, 3);
        list.setLayoutManager(grid);
        list.setAdapter(adapter);
        // Measuring and laying out a 900x900 list creates the view holders that
        // findViewHolderForAdapterPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 900, 900);

        assertEquals(4, adapter.getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(Arrays.asList(2), clicked);
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(1));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(2));
    }
}
