/*
 * Resolves which generated binding class handles an inflated layout, either by layout resource id
 * or by the string tag a root view carries, and turns binding ids back into names.
 * getLayoutId(String) maps a tag to a layout id, and getDataBinder(DataBindingComponent, View,
 * int) switches on that id to call the matching class's static bind method. The two switches must
 * list the same fifteen layouts, or a tagged view resolves to an id that has no binder. The only
 * shared state is the static name table in InnerBrLookup.
 */
package android.databinding;

import android.view.View;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.databinding.DialogAdvertisBinding;
import com.solvator.fxtoutiao.databinding.FeedbackBinding;
import com.solvator.fxtoutiao.databinding.FragmentSelectedSymbolTypeBinding;
import com.solvator.fxtoutiao.databinding.FragmentTestLayoutBinding;
import com.solvator.fxtoutiao.databinding.FragmentTraderDataCardBinding;
import com.solvator.fxtoutiao.databinding.OnlineSelectSymbolBinding;
import com.solvator.fxtoutiao.databinding.PhotoSelectorBinding;
import com.solvator.fxtoutiao.databinding.PhotoShowBinding;
import com.solvator.fxtoutiao.databinding.SearchSelectedSymbolBinding;
import com.solvator.fxtoutiao.databinding.ViewChartDiyToolsBinding;
import com.solvator.fxtoutiaobase.databinding.ActivityBindExistAccountLayoutBinding;
import com.solvator.fxtoutiaobase.databinding.ActivityFindPasswordLayoutBinding;
import com.solvator.fxtoutiaobase.databinding.ActivitySetnicknameLayoutBinding;
import com.solvator.fxtoutiaobase.databinding.DialogfragmentSmsverificationBinding;
import com.solvator.fxtoutiaobase.databinding.FragmentThirdpartLoginBinding;

// Maps layout resource ids and layout tags to their generated binding classes.
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 14;

    public DataBinderMapper() {
    }

    /**
     * Binds a single-root view to the generated binding class for its layout id. Any layout id not
     * listed here returns null, so each layout that has a binding class needs a case here and a
     * matching tag case in getLayoutId(String).
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Each case passes the view and component straight to the matching class's bind. The
        // binding classes come from two packages, but every case id is read from the one R class
        // imported here.
        switch(layoutId) {
            case R.layout.activity_bind_exist_account_layout:
                return ActivityBindExistAccountLayoutBinding.bind(view, bindingComponent);
            case R.layout.activity_dialog_advertis_layout:
                return DialogAdvertisBinding.bind(view, bindingComponent);
            case R.layout.activity_feedback_layout:
                return FeedbackBinding.bind(view, bindingComponent);
            case R.layout.activity_find_password_layout:
                return ActivityFindPasswordLayoutBinding.bind(view, bindingComponent);
            case R.layout.activity_online_select_symbol:
                return OnlineSelectSymbolBinding.bind(view, bindingComponent);
            case R.layout.activity_photo_show_layout:
                return PhotoShowBinding.bind(view, bindingComponent);
            case R.layout.activity_photoselector:
                return PhotoSelectorBinding.bind(view, bindingComponent);
            case R.layout.activity_search_selected_symbol:
                return SearchSelectedSymbolBinding.bind(view, bindingComponent);
            case R.layout.activity_setnickname_layout:
                return ActivitySetnicknameLayoutBinding.bind(view, bindingComponent);
            case R.layout.dialogfragment_smsverification:
                return DialogfragmentSmsverificationBinding.bind(view, bindingComponent);
            case R.layout.fragment_selcetedsymboltype:
                return FragmentSelectedSymbolTypeBinding.bind(view, bindingComponent);
            case R.layout.fragment_test_layout:
                return FragmentTestLayoutBinding.bind(view, bindingComponent);
            case R.layout.fragment_thirdpart_login:
                return FragmentThirdpartLoginBinding.bind(view, bindingComponent);
            case R.layout.fragment_trader_data_card:
                return FragmentTraderDataCardBinding.bind(view, bindingComponent);
            case R.layout.view_chart_diy_tools:
                return ViewChartDiyToolsBinding.bind(view, bindingComponent);
            default:
                return null;
        }
    }

    /**
     * Returns null for any layout id, so no layout gets a binding through this mapper's path for
     * layouts with several root views.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        return null;
    }

    /**
     * Tags take the form "layout/<layout name>_0". For example, "layout/fragment_test_layout_0"
     * yields R.layout.fragment_test_layout. Zero means no match and is returned both for null and
     * for any tag not listed.
     */
    int getLayoutId(String tag) {
        // A switch on a null String throws NullPointerException, so null has to be turned away
        // before the switch.
        if (tag == null) {
            return 0;
        }
        // Matching uses exact, case-sensitive String equality, so a tag with another suffix such
        // as "_1" falls through to the 0 below.
        switch(tag) {
            case  "layout/activity_feedback_layout_0" :
                return R.layout.activity_feedback_layout;
            case  "layout/activity_bind_exist_account_layout_0" :
                return R.layout.activity_bind_exist_account_layout;
            case  "layout/fragment_selcetedsymboltype_0" :
                return R.layout.fragment_selcetedsymboltype;
            case  "layout/activity_photoselector_0" :
                return R.layout.activity_photoselector;
            case  "layout/fragment_test_layout_0" :
                return R.layout.fragment_test_layout;
            case  "layout/activity_search_selected_symbol_0" :
                return R.layout.activity_search_selected_symbol;
            case  "layout/activity_dialog_advertis_layout_0" :
                return R.layout.activity_dialog_advertis_layout;
            case  "layout/fragment_trader_data_card_0" :
                return R.layout.fragment_trader_data_card;
            case  "layout/view_chart_diy_tools_0" :
                return R.layout.view_chart_diy_tools;
            case  "layout/activity_online_select_symbol_0" :
                return R.layout.activity_online_select_symbol;
            case  "layout/activity_find_password_layout_0" :
                return R.layout.activity_find_password_layout;
            case  "layout/activity_photo_show_layout_0" :
                return R.layout.activity_photo_show_layout;
            case  "layout/fragment_thirdpart_login_0" :
                return R.layout.fragment_thirdpart_login;
            case  "layout/dialogfragment_smsverification_0" :
                return R.layout.dialogfragment_smsverification;
            case  "layout/activity_setnickname_layout_0" :
                return R.layout.activity_setnickname_layout;
        }
        return 0;
    }

    /**
     * Ids index straight into sKeys, and anything negative or past the end yields null instead of
     * an ArrayIndexOutOfBoundsException. With the single entry here, id 0 gives "_all" and every
     * other id gives null.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * Lazy holder for the id-to-name table read by convertBrIdToString(int).
     */
    private static class InnerBrLookup {
        /**
         * An entry's position in the array is its id, so reordering or inserting entries changes
         * which name each id returns.
         */
        static String[] sKeys = new String[]{
            "_all"
        };
    }
}
