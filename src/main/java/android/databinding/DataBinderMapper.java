/*
 * Translates between three kinds of identifiers used by data binding: layout resource ids, the
 * string tags that mark a layout's root view, and the integer ids of bindable property names.
 * getDataBinder takes a layout id and a view, and hands the view to the generated binding class
 * for that layout. getLayoutId turns a tag into the matching layout id, and convertBrIdToString
 * turns a property id into its name by position in a fixed table. No state is shared between
 * calls, so they can be made in any order.
 */
package android.databinding;

import android.view.View;

import com.bit.fuxingwuye.databinding.AcitivityHousingBinding;
import com.bit.fuxingwuye.databinding.ActionBarBinding;
import com.bit.fuxingwuye.databinding.ActivityAboutBitBinding;
import com.bit.fuxingwuye.databinding.ActivityAddCardBinding;
import com.bit.fuxingwuye.databinding.ActivityAddReplyBinding;
import com.bit.fuxingwuye.databinding.ActivityBlelistsBinding;
import com.bit.fuxingwuye.databinding.ActivityCallPoliceBinding;
import com.bit.fuxingwuye.databinding.ActivityCarManageBinding;
import com.bit.fuxingwuye.databinding.ActivityEanimationBinding;
import com.bit.fuxingwuye.databinding.ActivityEditPersonalBinding;
import com.bit.fuxingwuye.databinding.ActivityGanimationBinding;
import com.bit.fuxingwuye.databinding.ActivityHikBinding;
import com.bit.fuxingwuye.databinding.ActivityHikVideoBinding;
import com.bit.fuxingwuye.databinding.ActivityHouseManagerBinding;
import com.bit.fuxingwuye.databinding.ActivityMainBinding;
import com.bit.fuxingwuye.databinding.ActivityMainTabBinding;
import com.bit.fuxingwuye.databinding.ActivityPayResultBinding;
import com.bit.fuxingwuye.databinding.ActivityPayWayBinding;
import com.bit.fuxingwuye.databinding.ActivityPersonalEditBinding;
import com.bit.fuxingwuye.databinding.ActivityPropertyFeeDetailBinding;
import com.bit.fuxingwuye.databinding.ActivityPropertyFeeHistoryBinding;
import com.bit.fuxingwuye.databinding.ActivityPropertyFeeHistoryDemoBinding;
import com.bit.fuxingwuye.databinding.ActivityPropertyFeePayResultBinding;
import com.bit.fuxingwuye.databinding.ActivityProvincePickerBinding;
import com.bit.fuxingwuye.databinding.ActivityRealNameBinding;
import com.bit.fuxingwuye.databinding.ActivityReplenishDataBinding;
import com.bit.fuxingwuye.databinding.ActivityRoomListBinding;
import com.bit.fuxingwuye.databinding.ActivityRoomPickerBinding;
import com.bit.fuxingwuye.databinding.ActivitySettingBinding;
import com.bit.fuxingwuye.databinding.ActivitySplashBinding;
import com.bit.fuxingwuye.databinding.ActivityTemporaryPassListBinding;
import com.bit.fuxingwuye.databinding.ActivityTipsBinding;
import com.bit.fuxingwuye.databinding.ActivityViaRecordDetailBinding;
import com.bit.fuxingwuye.databinding.ActivityVideoMenuBinding;

/**
 * Both getDataBinder(View) and getLayoutId list the same 34 layouts. A new layout has to be added
 * to both switches, or a tag will resolve to an id that cannot be bound, or an id will have no tag
 * that reaches it.
 */
class DataBinderMapper {
  /**
   * Package-visible compile-time constant fixed at 18; nothing in this class reads it.
   */
  final static int TARGET_MIN_SDK = 18;
  /**
   * Holds no fields, so every instance behaves identically and can be created freely.
   */
  public DataBinderMapper() {
  }
  /**
   * Chooses the binding class by the layout id alone and passes the view and component through
   * unchanged. Each generated bind call returns its own subclass type, which is widened to
   * ViewDataBinding here, so callers must cast to get layout-specific fields.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Example: passing com.bit.fuxingwuye.R.layout.activity_main runs
    // ActivityMainBinding.bind(view, bindingComponent). Any id not listed falls out of the switch
    // without matching a case.
    switch(layoutId) {
        case com.bit.fuxingwuye.R.layout.acitivity_housing:
          return AcitivityHousingBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.action_bar:
          return ActionBarBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_about_bit:
          return ActivityAboutBitBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_add_card:
          return ActivityAddCardBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_add_reply:
          return ActivityAddReplyBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_blelists:
          return ActivityBlelistsBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_call_police:
          return ActivityCallPoliceBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_car_manage:
          return ActivityCarManageBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_eanimation:
          return ActivityEanimationBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_edit_personal:
          return ActivityEditPersonalBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_ganimation:
          return ActivityGanimationBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_hik:
          return ActivityHikBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_hik_video:
          return ActivityHikVideoBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_house_manager:
          return ActivityHouseManagerBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_main:
          return ActivityMainBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_main_tab:
          return ActivityMainTabBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_pay_result:
          return ActivityPayResultBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_pay_way:
          return ActivityPayWayBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_personal_edit:
          return ActivityPersonalEditBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_property_fee_detail:
          return ActivityPropertyFeeDetailBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_property_fee_history:
          return ActivityPropertyFeeHistoryBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_property_fee_history_demo:
          return ActivityPropertyFeeHistoryDemoBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_property_fee_pay_result:
          return ActivityPropertyFeePayResultBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_province_picker:
          return ActivityProvincePickerBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_real_name:
          return ActivityRealNameBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_replenish_data:
          return ActivityReplenishDataBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_room_list:
          return ActivityRoomListBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_room_picker:
          return ActivityRoomPickerBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_setting:
          return ActivitySettingBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_splash:
          return ActivitySplashBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_temporary_pass_list:
          return ActivityTemporaryPassListBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_tips:
          return ActivityTipsBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_via_record_detail:
          return ActivityViaRecordDetailBinding.bind(view, bindingComponent);
        case com.bit.fuxingwuye.R.layout.activity_video_menu:
          return ActivityVideoMenuBinding.bind(view, bindingComponent);
    }
    // Reached only when layoutId matched none of the 34 cases; null here means the layout has no
    // generated binding in this mapper.
    return null;
  }
  /**
   * Expects tags of the form "layout/<layout name>_0" and returns that layout's resource id, or 0
   * when there is no match.
   */
  int getLayoutId(String tag) {
    // Java throws NullPointerException when a switch is given a null String, so the null case is
    // handled before the switch. It returns 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // A String switch matches by exact, case-sensitive equality, so the order of these cases has
    // no effect. Example: "layout/activity_splash_0" yields R.layout.activity_splash, but
    // "layout/activity_splash" without the "_0" suffix falls through to 0.
    switch(tag) {
      case "layout/activity_property_fee_history_demo_0":
        return com.bit.fuxingwuye.R.layout.activity_property_fee_history_demo;
      case "layout/activity_add_reply_0":
        return com.bit.fuxingwuye.R.layout.activity_add_reply;
      case "layout/activity_personal_edit_0":
        return com.bit.fuxingwuye.R.layout.activity_personal_edit;
      case "layout/activity_hik_0":
        return com.bit.fuxingwuye.R.layout.activity_hik;
      // The tag spells "acitivity_housing" exactly as the layout name does; it must stay identical
      // to the layout name or the lookup falls through to 0.
      case "layout/acitivity_housing_0":
        return com.bit.fuxingwuye.R.layout.acitivity_housing;
      case "layout/activity_setting_0":
        return com.bit.fuxingwuye.R.layout.activity_setting;
      case "layout/activity_property_fee_pay_result_0":
        return com.bit.fuxingwuye.R.layout.activity_property_fee_pay_result;
      case "layout/activity_video_menu_0":
        return com.bit.fuxingwuye.R.layout.activity_video_menu;
      case "layout/action_bar_0":
        return com.bit.fuxingwuye.R.layout.action_bar;
      case "layout/activity_replenish_data_0":
        return com.bit.fuxingwuye.R.layout.activity_replenish_data;
      case "layout/activity_via_record_detail_0":
        return com.bit.fuxingwuye.R.layout.activity_via_record_detail;
      case "layout/activity_house_manager_0":
        return com.bit.fuxingwuye.R.layout.activity_house_manager;
      case "layout/activity_province_picker_0":
        return com.bit.fuxingwuye.R.layout.activity_province_picker;
      case "layout/activity_blelists_0":
        return com.bit.fuxingwuye.R.layout.activity_blelists;
      case "layout/activity_pay_result_0":
        return com.bit.fuxingwuye.R.layout.activity_pay_result;
      case "layout/activity_edit_personal_0":
        return com.bit.fuxingwuye.R.layout.activity_edit_personal;
      case "layout/activity_car_manage_0":
        return com.bit.fuxingwuye.R.layout.activity_car_manage;
      case "layout/activity_main_tab_0":
        return com.bit.fuxingwuye.R.layout.activity_main_tab;
      case "layout/activity_main_0":
        return com.bit.fuxingwuye.R.layout.activity_main;
      case "layout/activity_real_name_0":
        return com.bit.fuxingwuye.R.layout.activity_real_name;
      case "layout/activity_room_picker_0":
        return com.bit.fuxingwuye.R.layout.activity_room_picker;
      case "layout/activity_property_fee_history_0":
        return com.bit.fuxingwuye.R.layout.activity_property_fee_history;
      case "layout/activity_room_list_0":
        return com.bit.fuxingwuye.R.layout.activity_room_list;
      case "layout/activity_eanimation_0":
        return com.bit.fuxingwuye.R.layout.activity_eanimation;
      case "layout/activity_tips_0":
        return com.bit.fuxingwuye.R.layout.activity_tips;
      case "layout/activity_property_fee_detail_0":
        return com.bit.fuxingwuye.R.layout.activity_property_fee_detail;
      case "layout/activity_ganimation_0":
        return com.bit.fuxingwuye.R.layout.activity_ganimation;
      case "layout/activity_pay_way_0":
        return com.bit.fuxingwuye.R.layout.activity_pay_way;
      case "layout/activity_add_card_0":
        return com.bit.fuxingwuye.R.layout.activity_add_card;
      case "layout/activity_temporary_pass_list_0":
        return com.bit.fuxingwuye.R.layout.activity_temporary_pass_list;
      case "layout/activity_call_police_0":
        return com.bit.fuxingwuye.R.layout.activity_call_police;
      case "layout/activity_hik_video_0":
        return com.bit.fuxingwuye.R.layout.activity_hik_video;
      case "layout/activity_about_bit_0":
        return com.bit.fuxingwuye.R.layout.activity_about_bit;
      case "layout/activity_splash_0":
        return com.bit.fuxingwuye.R.layout.activity_splash;
    }
    // 0 is the no-match result shared with the null-tag branch.
    return 0;
  }
  /**
   * Uses the id as a direct index into InnerBrLookup.sKeys, so the id-to-name relation is purely
   * positional. With the 80 entries in the table, valid ids run from 0 to 79.
   */
  String convertBrIdToString(int id) {
    // The bounds check turns an out-of-range id into null instead of
    // ArrayIndexOutOfBoundsException. Example: -1 and 80 both return null, 0 returns "_all" and 34
    // returns "id".
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  /**
   * Multi-view overload; it returns null for every layout id and every array, so binding happens
   * only through the single-view getDataBinder above.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    return null;
  }
  /**
   * The name table sits in a nested class, so the array is built when sKeys is first read, which
   * happens through convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Each entry's index is its property id. After "_all" at index 0 the names are in ascending
     * alphabetical order. Inserting, removing or reordering an entry changes the name returned for
     * every later id.
     */
    static String[] sKeys = new String[] {
      "_all"
      ,"acceptTime"
      ,"account"
      ,"address"
      ,"appId"
      ,"area"
      ,"auditStatus"
      ,"beginTime"
      ,"birthday"
      ,"brand"
      ,"buildingId"
      ,"carColor"
      ,"carNum"
      ,"changeType"
      ,"checkInTime"
      ,"code"
      ,"communityId"
      ,"content"
      ,"contract"
      ,"contractNo"
      ,"creatorAt"
      ,"creatorId"
      ,"currentAddress"
      ,"doorMacArr"
      ,"driveLicense"
      ,"employeeId"
      ,"employeeName"
      ,"endTime"
      ,"evaluationStatus"
      ,"faultDegree"
      ,"faultType"
      ,"finishTime"
      ,"floorId"
      ,"householdAddress"
      ,"id"
      ,"identityCard"
      ,"message"
      ,"mobilePhone"
      ,"name"
      ,"needPay"
      ,"nickName"
      ,"old_password"
      ,"owner"
      ,"parkId"
      ,"parkNo"
      ,"password"
      ,"payStatus"
      ,"payTime"
      ,"phone"
      ,"plotId"
      ,"politicsStatus"
      ,"profession"
      ,"proprietorId"
      ,"pwd"
      ,"registerTime"
      ,"rejectReason"
      ,"remark"
      ,"repairAddress"
      ,"repairAddressId"
      ,"repairDescribe"
      ,"repairId"
      ,"repairMan"
      ,"repairNo"
      ,"repairPhone"
      ,"repairStatus"
      ,"repairTime"
      ,"repairType"
      ,"reportMan"
      ,"reportPhone"
      ,"roomId"
      ,"roomLocation"
      ,"roomName"
      ,"sex"
      ,"telPhone"
      ,"updateAt"
      ,"updateBy"
      ,"usePeople"
      ,"userId"
      ,"userName"
      ,"workUnit"
    };
  }
}
