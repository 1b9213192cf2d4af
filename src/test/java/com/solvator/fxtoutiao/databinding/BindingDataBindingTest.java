/*
 * Checks the data binding lookup the app depends on. Inflating each listed layout through
 * DataBindingUtil must give the matching generated binding class, whether that class lives in this
 * package or in the imported fxtoutiaobase one. The layout and binding-class arrays are paired by
 * index. The rest of the second test probes a layout with no binding class, a root tag that names
 * no bound layout, and BR id names.
 */
package com.solvator.fxtoutiao.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.TestDatabindingActivity;
import com.solvator.fxtoutiaobase.databinding.ActivityBindExistAccountLayoutBinding;
import com.solvator.fxtoutiaobase.databinding.ActivityFindPasswordLayoutBinding;
import com.solvator.fxtoutiaobase.databinding.ActivitySetnicknameLayoutBinding;
import com.solvator.fxtoutiaobase.databinding.DialogfragmentSmsverificationBinding;
import com.solvator.fxtoutiaobase.databinding.FragmentThirdpartLoginBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DataBindingUtil reaches the binding classes of both packages through the app's DataBinderMapper. */
@RunWith(RobolectricTestRunner.class)
public class BindingDataBindingTest {

    @Test
    public void testDatabindingActivityShowsItsTextThroughItsBinding() {
        // setupActivity runs the activity through resume, so its content view and binding exist
        // before the TextView is looked up.
        TestDatabindingActivity activity = Robolectric.setupActivity(TestDatabindingActivity.class);
        TextView text = activity.findViewById(R.id.test);
        assertEquals("我用databinding", text.getText().toString());
        // findBinding goes from the TextView to the binding that owns it, tying the shown text to
        // FragmentTestLayoutBinding rather than to a plainly inflated view.
        assertEquals(FragmentTestLayoutBinding.class, DataBindingUtil.findBinding(text).getClass());
    }

    @Test
    public void eachBindingLayoutInflatesToItsBindingClassAndOnlyThose() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The app theme is set before the inflater is taken, so theme attributes used by the
        // layouts resolve during inflation.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // layouts[i] must give bindings[i]; both arrays hold fifteen entries, and a new layout
        // needs its class at the same index.
        int[] layouts = {R.layout.activity_dialog_advertis_layout, R.layout.activity_feedback_layout,
                R.layout.fragment_selcetedsymboltype, R.layout.fragment_test_layout, R.layout.fragment_trader_data_card,
                R.layout.activity_online_select_symbol, R.layout.activity_photoselector,
                R.layout.activity_photo_show_layout, R.layout.activity_search_selected_symbol,
                R.layout.view_chart_diy_tools, R.layout.activity_bind_exist_account_layout,
                R.layout.activity_find_password_layout, R.layout.activity_setnickname_layout,
                R.layout.dialogfragment_smsverification, R.layout.fragment_thirdpart_login};
        Class<?>[] bindings = {DialogAdvertisBinding.class, FeedbackBinding.class,
                FragmentSelectedSymbolTypeBinding.class, FragmentTestLayoutBinding.class, FragmentTraderDataCardBinding.class,
                OnlineSelectSymbolBinding.class, PhotoSelectorBinding.class,
                PhotoShowBinding.class, SearchSelectedSymbolBinding.class,
                ViewChartDiyToolsBinding.class, ActivityBindExistAccountLayoutBinding.class,
                ActivityFindPasswordLayoutBinding.class, ActivitySetnicknameLayoutBinding.class,
                DialogfragmentSmsverificationBinding.class, FragmentThirdpartLoginBinding.class};
        for (int i = 0; i < layouts.length; i++) {
            // A null parent with attachToRoot false gives a detached root, so each binding is
            // checked on its own view tree.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layouts[i], null, false);
            assertEquals(bindings[i], binding.getClass());
            // The root's layout tag is taken off once it is bound.
            assertNull(binding.getRoot().getTag());
        }
        // A second inflate of the photo selector checks one generated field: bottomBarPreview must
        // be the very view whose id is bottombar_preview_textV.
        PhotoSelectorBinding photos = DataBindingUtil.inflate(inflater, R.layout.activity_photoselector, null, false);
        assertSame(photos.getRoot().findViewById(R.id.bottombar_preview_textV), photos.bottomBarPreview);

        // A layout without a binding class gives none; a view tagged other than "layout/<name>_0" is no binding.
        assertNull(DataBindingUtil.inflate(inflater, R.layout.item_photoselector, null, false));
        // The plain LayoutInflater leaves this view unbound, so bind() has only the root tag to go
        // by, and that tag is replaced just before the call.
        View view = inflater.inflate(R.layout.fragment_test_layout, null);
        view.setTag("layout/fragment_test_layout_1");
        try {
            DataBindingUtil.bind(view);
            // Reaching fail() means bind accepted the altered tag. Only IllegalArgumentException
            // counts as the expected refusal.
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // BR id 0 maps to the name _all, and id 1 maps to no name at all.
        assertEquals("_all", DataBindingUtil.convertBrIdToString(0));
        assertNull(DataBindingUtil.convertBrIdToString(1));
    }
}
