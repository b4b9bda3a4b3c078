package com.pelsarix.sdk;

public final class R {

  public static final class anim {

    public static final int pager_anim_cycle = 0x7f010036;

    public static final int pager_anim_replace_fade_in = 0x7f010037;

    public static final int pager_anim_replace_fade_out = 0x7f010038;

    public static final int pager_anim_shake = 0x7f010039;

    public static final int pager_anim_slide_in_from_left = 0x7f01003a;

    public static final int pager_anim_slide_in_from_right = 0x7f01003b;

    public static final int pager_anim_slide_out_to_left = 0x7f01003c;

    public static final int pager_anim_slide_out_to_right = 0x7f01003d;

    public static final int pager_fade_in_fast = 0x7f01003e;

    public static final int pager_fade_out_fast = 0x7f01003f;
  }

  public static final class attr {

    public static final int chatBackgroundColor = 0x7f0300c1;

    public static final int chatMessageColor = 0x7f0300c2;

    public static final int dividerColor = 0x7f03019a;

    public static final int dividerHeight = 0x7f03019b;

    public static final int dividerResId = 0x7f0301a0;

    public static final int dividerTextPadding = 0x7f0301a1;

    public static final int linkText = 0x7f0302f5;

    public static final int required = 0x7f0303e8;

    public static final int scShape = 0x7f0303f1;

    public static final int tintEnabled = 0x7f0304e8;
  }

  public static final class color {

    public static final int pager_accent = 0x7f060308;

    public static final int pager_accent_color_alpha = 0x7f060309;

    public static final int pager_blue = 0x7f06030a;

    public static final int pager_button_disabled_color_bg = 0x7f06030b;

    public static final int pager_button_disabled_color_border = 0x7f06030c;

    public static final int pager_button_outline_text_selector = 0x7f06030d;

    public static final int pager_button_text_selector = 0x7f06030e;

    public static final int pager_date_header_background = 0x7f06030f;

    public static final int pager_feedback_gray = 0x7f060310;

    public static final int pager_gray = 0x7f060311;

    public static final int pager_gray_alpha = 0x7f060312;

    public static final int pager_gray_dark = 0x7f060313;

    public static final int pager_gray_dark_alpha = 0x7f060314;

    public static final int pager_gray_light = 0x7f060315;

    public static final int pager_gray_light_alpha = 0x7f060316;

    public static final int pager_gray_medium = 0x7f060317;

    public static final int pager_gray_medium_alpha = 0x7f060318;

    public static final int pager_green = 0x7f060319;

    public static final int pager_link_blue = 0x7f06031a;

    public static final int pager_progress_background = 0x7f06031b;

    public static final int pager_progress_background_dark = 0x7f06031c;

    public static final int pager_red = 0x7f06031d;

    public static final int pager_text_color = 0x7f06031e;

    public static final int pager_text_color_button_disabled = 0x7f06031f;

    public static final int pager_text_color_button_enabled = 0x7f060320;

    public static final int pager_text_color_button_selected = 0x7f060321;

    public static final int pager_text_color_disabled = 0x7f060322;

    public static final int pager_text_color_hint = 0x7f060323;

    public static final int pager_text_color_light = 0x7f060324;

    public static final int pager_text_color_outline_button_disabled = 0x7f060325;

    public static final int pager_text_color_outline_button_enabled = 0x7f060326;

    public static final int pager_text_color_outline_button_selected = 0x7f060327;

    public static final int pager_white = 0x7f06032f;

    public static final int themeEngineColorAccent = 0x7f060344;

    public static final int themeEngineColorPrimary = 0x7f060345;
  }

  public static final class dimen {

    public static final int pager_accessibility_min_height = 0x7f07031e;

    public static final int pager_appointment_header_height = 0x7f07031f;

    public static final int pager_appointment_section_height = 0x7f070320;

    public static final int pager_avatar_size = 0x7f070321;

    public static final int pager_avatar_small_size = 0x7f070322;

    public static final int pager_border_radius = 0x7f070323;

    public static final int pager_bubble_radius_large = 0x7f070324;

    public static final int pager_bubble_radius_small = 0x7f070325;

    public static final int pager_button_border = 0x7f070326;

    public static final int pager_button_height = 0x7f070327;

    public static final int pager_dialog_confirm_padding_vertical = 0x7f070328;

    public static final int pager_dialog_confirm_space = 0x7f070329;

    public static final int pager_dialog_title_spacing = 0x7f07032a;

    public static final int pager_dimen_medium = 0x7f07032b;

    public static final int pager_dimen_nano = 0x7f07032c;

    public static final int pager_dimen_regular = 0x7f07032d;

    public static final int pager_dimen_small = 0x7f07032e;

    public static final int pager_large_separation = 0x7f07032f;

    public static final int pager_medium_separation = 0x7f070330;

    public static final int pager_micro_separation = 0x7f070331;

    public static final int pager_negative_separation = 0x7f070332;

    public static final int pager_padding_dialog = 0x7f070333;

    public static final int pager_progress_bar_circular_size = 0x7f070334;

    public static final int pager_progress_bar_height_single = 0x7f070335;

    public static final int pager_progress_bar_indeterminate_progress_height = 0x7f070336;

    public static final int pager_progress_bar_padding_left_right = 0x7f070337;

    public static final int pager_selection_item_height = 0x7f070338;

    public static final int pager_separation = 0x7f070339;

    public static final int pager_size_small = 0x7f07033a;

    public static final int pager_small_separation = 0x7f07033b;

    public static final int pager_state_screen_progress_size = 0x7f07033c;

    public static final int pager_static_map_height = 0x7f07033d;

    public static final int pager_text_size_big = 0x7f07033e;

    public static final int pager_text_size_large = 0x7f07033f;

    public static final int pager_text_size_medium = 0x7f070340;

    public static final int pager_text_size_micro = 0x7f070341;

    public static final int pager_text_size_small = 0x7f070342;

    public static final int pager_widget_full_width = 0x7f070343;

    public static final int pager_xlarge_separation = 0x7f070344;
  }

  public static final class drawable {

    public static final int pager_background_banner = 0x7f08019c;

    public static final int pager_background_rating = 0x7f08019d;

    public static final int pager_background_rating_first = 0x7f08019e;

    public static final int pager_background_rating_last = 0x7f08019f;

    public static final int pager_background_rating_layer_selected = 0x7f0801a0;

    public static final int pager_background_rating_selected_first = 0x7f0801a1;

    public static final int pager_background_rating_selected_last = 0x7f0801a2;

    public static final int pager_background_rounded_video = 0x7f0801a3;

    public static final int pager_background_separator = 0x7f0801a4;

    public static final int pager_button = 0x7f0801a5;

    public static final int pager_button_background = 0x7f0801a6;

    public static final int pager_button_feedback_rating = 0x7f0801a7;

    public static final int pager_button_feedback_rating_first = 0x7f0801a8;

    public static final int pager_button_feedback_rating_last = 0x7f0801a9;

    public static final int pager_button_outline = 0x7f0801aa;

    public static final int pager_button_outline_background = 0x7f0801ab;

    public static final int pager_horizon_attribute_1 = 0x7f0801ac;

    public static final int pager_horizon_attribute_2 = 0x7f0801ad;

    public static final int pager_ic_access_time_black_24dp = 0x7f0801ae;

    public static final int pager_ic_appointment = 0x7f0801af;

    public static final int pager_ic_appointment_cancel = 0x7f0801b0;

    public static final int pager_ic_appointment_chat = 0x7f0801b1;

    public static final int pager_ic_appointment_edit = 0x7f0801b2;

    public static final int pager_ic_arrow_down_24dp = 0x7f0801b3;

    public static final int pager_ic_arrow_drop_down_black_24dp = 0x7f0801b4;

    public static final int pager_ic_arrow_right = 0x7f0801b5;

    public static final int pager_ic_avatar_female = 0x7f0801b6;

    public static final int pager_ic_avatar_male = 0x7f0801b7;

    public static final int pager_ic_avatar_neutral = 0x7f0801b8;

    public static final int pager_ic_calendar_check = 0x7f0801b9;

    public static final int pager_ic_call_end = 0x7f0801ba;

    public static final int pager_ic_camera_alt_black_24dp = 0x7f0801bb;

    public static final int pager_ic_chat_no_messages = 0x7f0801bc;

    public static final int pager_ic_chevron_right_black_24dp = 0x7f0801bd;

    public static final int pager_ic_close_24 = 0x7f0801be;

    public static final int pager_ic_delete_red_24dp = 0x7f0801bf;

    public static final int pager_ic_discover = 0x7f0801c0;

    public static final int pager_ic_face_smile = 0x7f0801c1;

    public static final int pager_ic_file_download = 0x7f0801c2;

    public static final int pager_ic_file_upload_white_24dp = 0x7f0801c3;

    public static final int pager_ic_flip_camera = 0x7f0801c4;

    public static final int pager_ic_icon_videochat = 0x7f0801c5;

    public static final int pager_ic_info_gray = 0x7f0801c6;

    public static final int pager_ic_info_red = 0x7f0801c7;

    public static final int pager_ic_laptop = 0x7f0801c8;

    public static final int pager_ic_mic_off = 0x7f0801c9;

    public static final int pager_ic_mic_on = 0x7f0801ca;

    public static final int pager_ic_pager_gray_24dp = 0x7f0801cb;

    public static final int pager_ic_phone_black_24dp = 0x7f0801cc;

    public static final int pager_ic_phone_white_24dp = 0x7f0801cd;

    public static final int pager_ic_search_black_24dp = 0x7f0801ce;

    public static final int pager_ic_send_disabled = 0x7f0801cf;

    public static final int pager_ic_send_enabled = 0x7f0801d0;

    public static final int pager_ic_state_error = 0x7f0801d1;

    public static final int pager_ic_teleconsult = 0x7f0801d2;

    public static final int pager_ic_user = 0x7f0801d3;

    public static final int pager_ic_video_off = 0x7f0801d4;

    public static final int pager_ic_video_on = 0x7f0801d5;

    public static final int pager_ic_walking_person = 0x7f0801d6;

    public static final int pager_rounded_button = 0x7f0801d7;

    public static final int pager_rounded_button_background = 0x7f0801d8;

    public static final int pager_rounded_corner_mask = 0x7f0801d9;

    public static final int pager_selector_mic_button = 0x7f0801da;

    public static final int pager_selector_video_button = 0x7f0801db;

    public static final int pager_send_button_background = 0x7f0801dc;

    public static final int pager_shape_circle = 0x7f0801dd;

    public static final int pager_shape_date_header_background = 0x7f0801de;

    public static final int pager_shape_image_timestamp_background = 0x7f0801df;

    public static final int pager_shape_incoming_image = 0x7f0801e0;

    public static final int pager_shape_incoming_message = 0x7f0801e1;

    public static final int pager_shape_outcoming_image = 0x7f0801e2;

    public static final int pager_shape_outcoming_message = 0x7f0801e3;

    public static final int pager_shape_retry_background = 0x7f0801e4;

    public static final int pager_spacer_medium = 0x7f0801e5;

    public static final int pager_tab_indicator_default = 0x7f0801e6;

    public static final int pager_tab_indicator_selected = 0x7f0801e7;

    public static final int pager_tab_selector = 0x7f0801e8;
  }

  public static final class id {

    public static final int appointment_action_cancel_label = 0x7f090058;

    public static final int appointment_action_reschedule_label = 0x7f090059;

    public static final int appointment_actions = 0x7f09005a;

    public static final int appointment_address = 0x7f09005b;

    public static final int appointment_address_title = 0x7f09005c;

    public static final int appointment_avatar = 0x7f09005d;

    public static final int appointment_cancel_action = 0x7f09005e;

    public static final int appointment_cost = 0x7f09005f;

    public static final int appointment_cost_title = 0x7f090060;

    public static final int appointment_date = 0x7f090061;

    public static final int appointment_detail_layout = 0x7f090062;

    public static final int appointment_header = 0x7f090063;

    public static final int appointment_map = 0x7f090064;

    public static final int appointment_nurse_note = 0x7f090065;

    public static final int appointment_phone = 0x7f090066;

    public static final int appointment_provider = 0x7f090067;

    public static final int appointment_provider_name = 0x7f090068;

    public static final int appointment_provider_speciality = 0x7f090069;

    public static final int appointment_reschedule_action = 0x7f09006a;

    public static final int appointment_row_address = 0x7f09006b;

    public static final int appointment_row_cost = 0x7f09006c;

    public static final int appointment_row_map = 0x7f09006d;

    public static final int appointment_row_nurse_note = 0x7f09006e;

    public static final int appointment_row_phone = 0x7f09006f;

    public static final int appointment_time = 0x7f090070;

    public static final int appointments_empty_message = 0x7f090071;

    public static final int appointments_empty_view = 0x7f090072;

    public static final int appointments_layout = 0x7f090073;

    public static final int appointments_view = 0x7f090074;

    public static final int attribute_1_imageview = 0x7f090078;

    public static final int attribute_2_imageview = 0x7f090079;

    public static final int attribute_imageview = 0x7f09007a;

    public static final int attribute_message_textview = 0x7f09007b;

    public static final int bettermovementmethod_highlight_background_span = 0x7f090088;

    public static final int button_container = 0x7f090096;

    public static final int cancel_button = 0x7f09009a;

    public static final int cc_card = 0x7f09009c;

    public static final int cc_ccv = 0x7f09009d;

    public static final int cc_entry = 0x7f09009e;

    public static final int cc_entry_internal = 0x7f09009f;

    public static final int cc_exp = 0x7f0900a0;

    public static final int cc_form_layout = 0x7f0900a1;

    public static final int cc_zip = 0x7f0900a2;

    public static final int chat_appointment_banner = 0x7f0900ab;

    public static final int chat_bubble_item_container = 0x7f0900ac;

    public static final int chat_divisor = 0x7f0900ad;

    public static final int chat_history_action = 0x7f0900ae;

    public static final int chat_messages_arrow_down = 0x7f0900af;

    public static final int chat_messages_send_message_button = 0x7f0900b0;

    public static final int chat_messages_send_message_field = 0x7f0900b1;

    public static final int chat_messages_send_photo_button = 0x7f0900b2;

    public static final int chat_messages_type_indicator = 0x7f0900b3;

    public static final int chat_messages_view = 0x7f0900b4;

    public static final int chat_view = 0x7f0900b5;

    public static final int chip = 0x7f0900b8;

    public static final int chip_group = 0x7f0900b9;

    public static final int clear_button = 0x7f0900bc;

    public static final int confirm_button = 0x7f0900c4;

    public static final int connect_action_fab = 0x7f0900c5;

    public static final int contact_code = 0x7f0900c7;

    public static final int contact_list = 0x7f0900c8;

    public static final int contact_list_title = 0x7f0900c9;

    public static final int contact_value = 0x7f0900ca;

    public static final int content = 0x7f0900cc;

    public static final int counter_textview = 0x7f0900d2;

    public static final int detail_image = 0x7f0900e6;

    public static final int dialog_confirm_view = 0x7f0900e8;

    public static final int encounter_history_detail_layout = 0x7f090102;

    public static final int encounter_history_layout = 0x7f090103;

    public static final int encounter_layout = 0x7f090104;

    public static final int feedback_action = 0x7f09010f;

    public static final int feedback_freetext_input = 0x7f090110;

    public static final int feedback_freetext_input_edit = 0x7f090111;

    public static final int feedback_submit = 0x7f090112;

    public static final int feedback_widget_title = 0x7f090113;

    public static final int header_title = 0x7f090134;

    public static final int horizontal_chip_group = 0x7f09013b;

    public static final int image_container = 0x7f090146;

    public static final int image_progress = 0x7f090147;

    public static final int incoming = 0x7f09014a;

    public static final int input_list_content = 0x7f09014d;

    public static final int input_list_selection = 0x7f09014e;

    public static final int input_list_selection_options = 0x7f09014f;

    public static final int input_list_selection_submit = 0x7f090150;

    public static final int input_section = 0x7f090151;

    public static final int loading_message = 0x7f090164;

    public static final int loading_view = 0x7f090165;

    public static final int local_video_action_fab = 0x7f090166;

    public static final int message = 0x7f090187;

    public static final int mute_action_fab = 0x7f0901a9;

    public static final int option_picker_item = 0x7f0901d5;

    public static final int options = 0x7f0901d6;

    public static final int outgoing = 0x7f0901d7;

    public static final int pager_action_add_to_calendar = 0x7f0901dc;

    public static final int pager_action_end_encounter = 0x7f0901dd;

    public static final int pager_action_save_image = 0x7f0901de;

    public static final int pager_document_agree = 0x7f0901df;

    public static final int pager_document_content = 0x7f0901e0;

    public static final int pager_document_header = 0x7f0901e1;

    public static final int pager_document_layout = 0x7f0901e2;

    public static final int pager_empty = 0x7f0901e3;

    public static final int pager_empty_message = 0x7f0901e4;

    public static final int pager_error_view = 0x7f0901e5;

    public static final int pager_loading = 0x7f0901e6;

    public static final int pager_no_messages = 0x7f0901e7;

    public static final int pager_no_messages_content = 0x7f0901e8;

    public static final int pager_privacy_policy = 0x7f0901e9;

    public static final int pager_retry = 0x7f0901ea;

    public static final int pager_retry_button = 0x7f0901eb;

    public static final int pager_retry_message = 0x7f0901ec;

    public static final int pager_retry_title = 0x7f0901ed;

    public static final int pager_state_button = 0x7f0901ee;

    public static final int pager_state_chat = 0x7f0901ef;

    public static final int pager_state_closed = 0x7f0901f0;

    public static final int pager_state_error = 0x7f0901f1;

    public static final int pager_state_image = 0x7f0901f2;

    public static final int pager_state_image_laptop = 0x7f0901f3;

    public static final int pager_state_image_person_0 = 0x7f0901f4;

    public static final int pager_state_image_person_1 = 0x7f0901f5;

    public static final int pager_state_image_person_2 = 0x7f0901f6;

    public static final int pager_state_internal_error = 0x7f0901f7;

    public static final int pager_state_loading = 0x7f0901f8;

    public static final int pager_state_message = 0x7f0901f9;

    public static final int pager_state_pending = 0x7f0901fa;

    public static final int pager_state_title = 0x7f0901fb;

    public static final int pager_state_waiting_room = 0x7f0901fc;

    public static final int pager_survey = 0x7f0901fd;

    public static final int pager_toolbar = 0x7f0901fe;

    public static final int pager_tos_validation = 0x7f0901ff;

    public static final int pager_tos_validation_agree = 0x7f090200;

    public static final int pager_tos_validation_content = 0x7f090201;

    public static final int pager_tos_validation_title = 0x7f090202;

    public static final int pager_view_tos = 0x7f090203;

    public static final int pager_widget_date_header = 0x7f090204;

    public static final int pager_widget_date_time = 0x7f090205;

    public static final int participant_thumbnail = 0x7f09020b;

    public static final int pdf_view_pager = 0x7f09020f;

    public static final int primary_video_disabled_message = 0x7f090217;

    public static final int primary_video_view = 0x7f090218;

    public static final int progress_bar_txt_message = 0x7f090219;

    public static final int progress_bar_txt_progress = 0x7f09021a;

    public static final int progressbar_determinate = 0x7f09021d;

    public static final int progressbar_indeterminate = 0x7f09021e;

    public static final int schedule_appointment = 0x7f090231;

    public static final int scroll_content = 0x7f090237;

    public static final int sdk_content = 0x7f090239;

    public static final int search = 0x7f09023a;

    public static final int search_input_edit_text = 0x7f090241;

    public static final int search_layout = 0x7f090242;

    public static final int search_provider_address = 0x7f090245;

    public static final int search_provider_address_container = 0x7f090246;

    public static final int search_provider_address_label = 0x7f090247;

    public static final int search_provider_area_specialization = 0x7f090248;

    public static final int search_provider_area_specialization_container = 0x7f090249;

    public static final int search_provider_area_specialization_label = 0x7f09024a;

    public static final int search_provider_attributes_container = 0x7f09024b;

    public static final int search_provider_attributes_label = 0x7f09024c;

    public static final int search_provider_distance = 0x7f09024d;

    public static final int search_provider_distance_label = 0x7f09024e;

    public static final int search_provider_education = 0x7f09024f;

    public static final int search_provider_education_container = 0x7f090250;

    public static final int search_provider_education_label = 0x7f090251;

    public static final int search_provider_gender = 0x7f090252;

    public static final int search_provider_gender_container = 0x7f090253;

    public static final int search_provider_gender_label = 0x7f090254;

    public static final int search_provider_group = 0x7f090255;

    public static final int search_provider_group_container = 0x7f090256;

    public static final int search_provider_group_label = 0x7f090257;

    public static final int search_provider_in_network = 0x7f090258;

    public static final int search_provider_languages = 0x7f090259;

    public static final int search_provider_languages_container = 0x7f09025a;

    public static final int search_provider_languages_label = 0x7f09025b;

    public static final int search_provider_map = 0x7f09025c;

    public static final int search_provider_name = 0x7f09025d;

    public static final int search_provider_npi = 0x7f09025e;

    public static final int search_provider_npi_container = 0x7f09025f;

    public static final int search_provider_npi_label = 0x7f090260;

    public static final int search_provider_office_hours = 0x7f090261;

    public static final int search_provider_office_hours_container = 0x7f090262;

    public static final int search_provider_office_hours_label = 0x7f090263;

    public static final int search_provider_phone_button = 0x7f090264;

    public static final int search_provider_plan_logo = 0x7f090265;

    public static final int search_provider_special_needs = 0x7f090266;

    public static final int search_provider_special_needs_container = 0x7f090267;

    public static final int search_provider_special_needs_label = 0x7f090268;

    public static final int search_provider_speciality = 0x7f090269;

    public static final int search_provider_view_map_container = 0x7f09026a;

    public static final int search_providers_item_avatar = 0x7f09026b;

    public static final int search_providers_item_chevron = 0x7f09026c;

    public static final int search_providers_item_distance = 0x7f09026d;

    public static final int search_providers_item_name = 0x7f09026e;

    public static final int search_providers_item_network = 0x7f09026f;

    public static final int search_providers_item_network_container = 0x7f090270;

    public static final int search_providers_item_plan_logo = 0x7f090271;

    public static final int search_providers_item_speciality = 0x7f090272;

    public static final int search_providers_list = 0x7f090273;

    public static final int section_text = 0x7f090276;

    public static final int selection_option = 0x7f090279;

    public static final int switch_camera_action_fab = 0x7f0902a6;

    public static final int tabDots = 0x7f0902a7;

    public static final int text_helper = 0x7f0902be;

    public static final int thumbnail_video_view = 0x7f0902c8;

    public static final int title = 0x7f0902ca;

    public static final int toolbar = 0x7f0902ce;

    public static final int triage_history_avatar = 0x7f0902dd;

    public static final int triage_history_date = 0x7f0902de;

    public static final int triage_history_participant_name = 0x7f0902df;

    public static final int triage_history_view = 0x7f0902e0;

    public static final int upcoming_appointment_arrow = 0x7f0902e6;

    public static final int upcoming_appointment_container = 0x7f0902e7;

    public static final int upcoming_appointment_date = 0x7f0902e8;

    public static final int upcoming_appointment_icon = 0x7f0902e9;

    public static final int upcoming_appointment_title = 0x7f0902ea;

    public static final int video_container = 0x7f0902ee;

    public static final int webview = 0x7f0902f7;

    public static final int widget_document = 0x7f0902fa;

    public static final int widget_document_action = 0x7f0902fb;

    public static final int widget_document_background = 0x7f0902fc;

    public static final int widget_document_date = 0x7f0902fd;

    public static final int widget_document_message = 0x7f0902fe;

    public static final int widget_empty = 0x7f0902ff;

    public static final int widget_free_form = 0x7f090300;

    public static final int widget_free_form_answer = 0x7f090301;

    public static final int widget_free_form_container = 0x7f090302;

    public static final int widget_free_form_label = 0x7f090303;

    public static final int widget_free_form_loading = 0x7f090304;

    public static final int widget_free_form_received_answer = 0x7f090305;

    public static final int widget_free_form_received_answer_wrapper = 0x7f090306;

    public static final int widget_free_form_received_date = 0x7f090307;

    public static final int widget_free_form_submit = 0x7f090308;

    public static final int widget_free_form_time = 0x7f090309;

    public static final int widget_free_form_wrapper = 0x7f09030a;

    public static final int widget_image_received = 0x7f09030b;

    public static final int widget_image_received_background = 0x7f09030c;

    public static final int widget_image_received_date = 0x7f09030d;

    public static final int widget_image_received_image = 0x7f09030e;

    public static final int widget_image_sent = 0x7f09030f;

    public static final int widget_image_sent_background = 0x7f090310;

    public static final int widget_image_sent_image = 0x7f090311;

    public static final int widget_image_sent_progress = 0x7f090312;

    public static final int widget_image_sent_retry = 0x7f090313;

    public static final int widget_information = 0x7f090314;

    public static final int widget_information_message = 0x7f090315;

    public static final int widget_input_list = 0x7f090316;

    public static final int widget_input_list_answer = 0x7f090317;

    public static final int widget_input_list_answer_date = 0x7f090318;

    public static final int widget_input_list_answer_wrapper = 0x7f090319;

    public static final int widget_input_list_background = 0x7f09031a;

    public static final int widget_input_list_date = 0x7f09031b;

    public static final int widget_input_list_input = 0x7f09031c;

    public static final int widget_input_list_message = 0x7f09031d;

    public static final int widget_input_list_progress = 0x7f09031e;

    public static final int widget_link = 0x7f09031f;

    public static final int widget_link_background = 0x7f090320;

    public static final int widget_link_button = 0x7f090321;

    public static final int widget_link_date = 0x7f090322;

    public static final int widget_link_label = 0x7f090323;

    public static final int widget_multiple_selection_options_item = 0x7f090324;

    public static final int widget_option_picker = 0x7f090325;

    public static final int widget_option_picker_background = 0x7f090326;

    public static final int widget_option_picker_date = 0x7f090327;

    public static final int widget_option_picker_input = 0x7f090328;

    public static final int widget_option_picker_message = 0x7f090329;

    public static final int widget_option_picker_progress = 0x7f09032a;

    public static final int widget_sender_avatar = 0x7f09032b;

    public static final int widget_sender_display_name = 0x7f09032c;

    public static final int widget_sent_date = 0x7f09032d;

    public static final int widget_sent_error_layout = 0x7f09032e;

    public static final int widget_sent_error_message = 0x7f09032f;

    public static final int widget_text_received = 0x7f090330;

    public static final int widget_text_received_date = 0x7f090331;

    public static final int widget_text_received_message = 0x7f090332;

    public static final int widget_text_sent = 0x7f090333;

    public static final int widget_text_sent_background = 0x7f090334;

    public static final int widget_text_sent_message = 0x7f090335;
  }

  public static final class layout {

    public static final int pager_activity_chat_image_detail = 0x7f0c0078;

    public static final int pager_activity_pdf_viewpager = 0x7f0c0079;

    public static final int pager_activity_sdk = 0x7f0c007a;

    public static final int pager_activity_video_call = 0x7f0c007b;

    public static final int pager_dialog_confirm = 0x7f0c007c;

    public static final int pager_dialog_incoming_call = 0x7f0c007d;

    public static final int pager_feedback_dropdown_view = 0x7f0c007e;

    public static final int pager_feedback_spinner_view = 0x7f0c007f;

    public static final int pager_fragment_appointment_detail = 0x7f0c0080;

    public static final int pager_fragment_appointments = 0x7f0c0081;

    public static final int pager_fragment_document = 0x7f0c0082;

    public static final int pager_fragment_encounter = 0x7f0c0083;

    public static final int pager_fragment_encounter_creation = 0x7f0c0084;

    public static final int pager_fragment_encounter_history = 0x7f0c0085;

    public static final int pager_fragment_feedback = 0x7f0c0086;

    public static final int pager_fragment_input_list = 0x7f0c0087;

    public static final int pager_fragment_input_list_with_search = 0x7f0c0088;

    public static final int pager_fragment_pdf_renderer = 0x7f0c0089;

    public static final int pager_fragment_privacy_policy_viewer = 0x7f0c008a;

    public static final int pager_fragment_provider_attribute = 0x7f0c008b;

    public static final int pager_fragment_search_provider_detail = 0x7f0c008c;

    public static final int pager_fragment_search_providers = 0x7f0c008d;

    public static final int pager_fragment_state_chat = 0x7f0c008e;

    public static final int pager_fragment_state_closed = 0x7f0c008f;

    public static final int pager_fragment_state_error = 0x7f0c0090;

    public static final int pager_fragment_state_internal_error = 0x7f0c0091;

    public static final int pager_fragment_state_loading = 0x7f0c0092;

    public static final int pager_fragment_state_pending = 0x7f0c0093;

    public static final int pager_fragment_state_waiting_room = 0x7f0c0094;

    public static final int pager_fragment_terms_of_service_accept = 0x7f0c0095;

    public static final int pager_fragment_terms_of_service_viewer = 0x7f0c0096;

    public static final int pager_fragment_triage_history_detail = 0x7f0c0097;

    public static final int pager_layout_appointment_item = 0x7f0c0098;

    public static final int pager_layout_call_content_video = 0x7f0c0099;

    public static final int pager_layout_empty = 0x7f0c009a;

    public static final int pager_layout_input_list_selection_header = 0x7f0c009b;

    public static final int pager_layout_input_list_selection_item = 0x7f0c009c;

    public static final int pager_layout_input_list_with_search_chip = 0x7f0c009d;

    public static final int pager_layout_item_loading = 0x7f0c009e;

    public static final int pager_layout_loading = 0x7f0c009f;

    public static final int pager_layout_no_messages = 0x7f0c00a0;

    public static final int pager_layout_notification_bar = 0x7f0c00a1;

    public static final int pager_layout_recyclerview_section = 0x7f0c00a2;

    public static final int pager_layout_retry = 0x7f0c00a3;

    public static final int pager_layout_search_provider_address = 0x7f0c00a4;

    public static final int pager_layout_search_provider_attributes = 0x7f0c00a5;

    public static final int pager_layout_search_provider_contact_item = 0x7f0c00a6;

    public static final int pager_layout_search_provider_contacts_list = 0x7f0c00a7;

    public static final int pager_layout_search_provider_header = 0x7f0c00a8;

    public static final int pager_layout_search_provider_hospital_item = 0x7f0c00a9;

    public static final int pager_layout_search_provider_practitioner_item = 0x7f0c00aa;

    public static final int pager_layout_sent_answer_error = 0x7f0c00ab;

    public static final int pager_layout_sent_message_error = 0x7f0c00ac;

    public static final int pager_layout_toolbar = 0x7f0c00ad;

    public static final int pager_layout_triage_history_item = 0x7f0c00ae;

    public static final int pager_layout_upcoming_appointment_banner = 0x7f0c00af;

    public static final int pager_widget_date = 0x7f0c00b0;

    public static final int pager_widget_document = 0x7f0c00b1;

    public static final int pager_widget_feedback_freetext = 0x7f0c00b2;

    public static final int pager_widget_feedback_spinner = 0x7f0c00b3;

    public static final int pager_widget_free_form = 0x7f0c00b4;

    public static final int pager_widget_image_received = 0x7f0c00b5;

    public static final int pager_widget_image_sent = 0x7f0c00b6;

    public static final int pager_widget_information = 0x7f0c00b7;

    public static final int pager_widget_input_list = 0x7f0c00b8;

    public static final int pager_widget_link = 0x7f0c00b9;

    public static final int pager_widget_loading = 0x7f0c00ba;

    public static final int pager_widget_option_picker = 0x7f0c00bb;

    public static final int pager_widget_option_picker_item = 0x7f0c00bc;

    public static final int pager_widget_selection_item = 0x7f0c00bd;

    public static final int pager_widget_text_received = 0x7f0c00be;

    public static final int pager_widget_text_sent = 0x7f0c00bf;

    public static final int pager_widget_unimplemented = 0x7f0c00c0;
  }

  public static final class menu {

    public static final int pager_appointment_detail_menu = 0x7f0d0000;

    public static final int pager_chat_menu = 0x7f0d0001;

    public static final int pager_image_detail_menu = 0x7f0d0002;
  }

  public static final class string {

    public static final int font_family_light = 0x7f100054;

    public static final int font_family_medium = 0x7f100055;

    public static final int font_family_regular = 0x7f100056;

    public static final int no_messages_yet = 0x7f1000c9;

    public static final int pager_accessibility_appointment_canceled = 0x7f1000cb;

    public static final int pager_accessibility_appointment_updated = 0x7f1000cc;

    public static final int pager_accessibility_disabled_option = 0x7f1000cd;

    public static final int pager_accessibility_disabled_options = 0x7f1000ce;

    public static final int pager_accessibility_freeform_body = 0x7f1000cf;

    public static final int pager_accessibility_image_content = 0x7f1000d0;

    public static final int pager_accessibility_info = 0x7f1000d1;

    public static final int pager_accessibility_message_sent = 0x7f1000d2;

    public static final int pager_accessibility_message_sent_failed = 0x7f1000d3;

    public static final int pager_accessibility_new_appointment = 0x7f1000d4;

    public static final int pager_accessibility_new_message = 0x7f1000d5;

    public static final int pager_accessibility_option = 0x7f1000d6;

    public static final int pager_accessibility_options = 0x7f1000d7;

    public static final int pager_accessibility_received_widget_content = 0x7f1000d8;

    public static final int pager_accessibility_received_widget_content_with_error = 0x7f1000d9;

    public static final int pager_accessibility_received_widget_with_answer_content = 0x7f1000da;

    public static final int pager_accessibility_selected = 0x7f1000db;

    public static final int pager_accessibility_sent_widget_content = 0x7f1000dc;

    public static final int pager_accessibility_sent_widget_content_with_error = 0x7f1000dd;

    public static final int pager_accessibility_submit_success = 0x7f1000de;

    public static final int pager_action_save_image = 0x7f1000df;

    public static final int pager_action_scroll_down = 0x7f1000e0;

    public static final int pager_action_send_message = 0x7f1000e1;

    public static final int pager_action_upload_image = 0x7f1000e2;

    public static final int pager_appointment_action_cancel = 0x7f1000e3;

    public static final int pager_appointment_action_chat_history = 0x7f1000e4;

    public static final int pager_appointment_action_reschedule = 0x7f1000e5;

    public static final int pager_appointment_add_to_calendar = 0x7f1000e6;

    public static final int pager_appointment_address = 0x7f1000e7;

    public static final int pager_appointment_calendar_title = 0x7f1000e8;

    public static final int pager_appointment_cancel_subtitle = 0x7f1000e9;

    public static final int pager_appointment_cancel_title = 0x7f1000ea;

    public static final int pager_appointment_chat_for_care = 0x7f1000eb;

    public static final int pager_appointment_copay = 0x7f1000ec;

    public static final int pager_appointment_find_a_doctor = 0x7f1000ed;

    public static final int pager_appointment_initial_charge_title = 0x7f1000ee;

    public static final int pager_appointment_na = 0x7f1000ef;

    public static final int pager_appointment_nurse_note = 0x7f1000f0;

    public static final int pager_appointment_out_of_pocket = 0x7f1000f1;

    public static final int pager_appointment_out_of_pocket_msg = 0x7f1000f2;

    public static final int pager_appointment_phone = 0x7f1000f3;

    public static final int pager_appointment_provider_default = 0x7f1000f4;

    public static final int pager_appointment_schedule = 0x7f1000f5;

    public static final int pager_appointment_title = 0x7f1000f6;

    public static final int pager_appointments_section_past = 0x7f1000f7;

    public static final int pager_appointments_section_upcoming = 0x7f1000f8;

    public static final int pager_appointments_title = 0x7f1000f9;

    public static final int pager_banner_dismiss_action = 0x7f1000fa;

    public static final int pager_chat_loading_image_error = 0x7f1000fb;

    public static final int pager_chat_location_permission_error = 0x7f1000fc;

    public static final int pager_chat_no_location_error = 0x7f1000fd;

    public static final int pager_chat_placeholder_response = 0x7f1000fe;

    public static final int pager_chat_retry_button = 0x7f1000ff;

    public static final int pager_chat_send = 0x7f100100;

    public static final int pager_chat_sent_answer_error = 0x7f100101;

    public static final int pager_chat_sent_message_error = 0x7f100102;

    public static final int pager_clear_action = 0x7f100103;

    public static final int pager_confirm_dialog_cancel = 0x7f100104;

    public static final int pager_confirm_dialog_confirm = 0x7f100105;

    public static final int pager_confirm_dialog_message = 0x7f100106;

    public static final int pager_confirm_dialog_title = 0x7f100107;

    public static final int pager_date_today = 0x7f100108;

    public static final int pager_date_tomorrow = 0x7f100109;

    public static final int pager_date_yesterday = 0x7f10010a;

    public static final int pager_default_nurse_name = 0x7f10010b;

    public static final int pager_download_file = 0x7f10010c;

    public static final int pager_empty_triage_history = 0x7f10010d;

    public static final int pager_empty_triage_messages = 0x7f10010e;

    public static final int pager_encounter_title = 0x7f10010f;

    public static final int pager_end_encounter = 0x7f100110;

    public static final int pager_end_encounter_cancel = 0x7f100111;

    public static final int pager_end_encounter_confirm = 0x7f100112;

    public static final int pager_end_encounter_message = 0x7f100113;

    public static final int pager_end_encounter_notification = 0x7f100114;

    public static final int pager_end_encounter_title = 0x7f100115;

    public static final int pager_error_dialog_button = 0x7f100116;

    public static final int pager_error_dialog_message = 0x7f100117;

    public static final int pager_error_dialog_title = 0x7f100118;

    public static final int pager_error_loading_appointments = 0x7f100119;

    public static final int pager_feedback_dummy = 0x7f10011a;

    public static final int pager_feedback_error = 0x7f10011b;

    public static final int pager_feedback_message = 0x7f10011c;

    public static final int pager_feedback_required = 0x7f10011d;

    public static final int pager_feedback_required_description = 0x7f10011e;

    public static final int pager_feedback_submit = 0x7f10011f;

    public static final int pager_feedback_title = 0x7f100120;

    public static final int pager_generic_error_message = 0x7f100121;

    public static final int pager_generic_error_title = 0x7f100122;

    public static final int pager_image_detail_title = 0x7f100123;

    public static final int pager_image_saved_message = 0x7f100124;

    public static final int pager_input_list_title_multiple = 0x7f100125;

    public static final int pager_input_list_title_single = 0x7f100126;

    public static final int pager_loading = 0x7f100127;

    public static final int pager_map_action = 0x7f100128;

    public static final int pager_money_placeholder = 0x7f100129;

    public static final int pager_msg_no_browser = 0x7f10012a;

    public static final int pager_msg_no_calendar_app = 0x7f10012b;

    public static final int pager_msg_no_file_view_app = 0x7f10012c;

    public static final int pager_msg_no_map_app = 0x7f10012d;

    public static final int pager_msg_no_phone_app = 0x7f10012e;

    public static final int pager_multiple_selection_search = 0x7f10012f;

    public static final int pager_network_error = 0x7f100130;

    public static final int pager_network_offline_error_message = 0x7f100131;

    public static final int pager_network_offline_error_title = 0x7f100132;

    public static final int pager_no_appointments = 0x7f100133;

    public static final int pager_pick_image_intent_text = 0x7f100134;

    public static final int pager_placeholder_appointment_date = 0x7f100135;

    public static final int pager_placeholder_appointment_date_prefix_banner = 0x7f100136;

    public static final int pager_placeholder_appointment_detail_date_prefix = 0x7f100137;

    public static final int pager_placeholder_copay = 0x7f100138;

    public static final int pager_placeholder_initial_charge = 0x7f100139;

    public static final int pager_request_call_dialog_accept_button = 0x7f10013a;

    public static final int pager_request_call_dialog_subtitle = 0x7f10013b;

    public static final int pager_request_call_dialog_title = 0x7f10013c;

    public static final int pager_retry_button = 0x7f10013d;

    public static final int pager_sdk_error = 0x7f10013e;

    public static final int pager_search_provider_attribute_1_action = 0x7f10013f;

    public static final int pager_search_provider_attribute_2_action = 0x7f100140;

    public static final int pager_search_provider_attribute_first_message = 0x7f100141;

    public static final int pager_search_provider_attribute_second_message = 0x7f100142;

    public static final int pager_search_provider_attribute_title = 0x7f100143;

    public static final int pager_search_provider_call_phone_number_action = 0x7f100144;

    public static final int pager_search_provider_detail_title = 0x7f100145;

    public static final int pager_search_provider_distance_format_km = 0x7f100146;

    public static final int pager_search_provider_distance_format_miles = 0x7f100147;

    public static final int pager_search_provider_in_network = 0x7f100148;

    public static final int pager_search_provider_label_address = 0x7f100149;

    public static final int pager_search_provider_label_area_specialization = 0x7f10014a;

    public static final int pager_search_provider_label_attributes = 0x7f10014b;

    public static final int pager_search_provider_label_education = 0x7f10014c;

    public static final int pager_search_provider_label_gender = 0x7f10014d;

    public static final int pager_search_provider_label_group = 0x7f10014e;

    public static final int pager_search_provider_label_languages = 0x7f10014f;

    public static final int pager_search_provider_label_npi = 0x7f100150;

    public static final int pager_search_provider_label_office_hours = 0x7f100151;

    public static final int pager_search_provider_label_sn = 0x7f100152;

    public static final int pager_search_provider_label_view_route = 0x7f100153;

    public static final int pager_search_provider_no_results = 0x7f100154;

    public static final int pager_search_provider_not_in_network = 0x7f100155;

    public static final int pager_search_provider_title = 0x7f100156;

    public static final int pager_selection_submit = 0x7f100157;

    public static final int pager_send_failed_dialog_cancel = 0x7f100158;

    public static final int pager_send_failed_dialog_delete = 0x7f100159;

    public static final int pager_send_failed_dialog_message = 0x7f10015a;

    public static final int pager_send_failed_dialog_retry = 0x7f10015b;

    public static final int pager_state_closed_button = 0x7f10015c;

    public static final int pager_state_closed_fragment_title = 0x7f10015d;

    public static final int pager_state_closed_message = 0x7f10015e;

    public static final int pager_state_closed_title = 0x7f10015f;

    public static final int pager_state_error_button = 0x7f100160;

    public static final int pager_state_error_fragment_title = 0x7f100161;

    public static final int pager_state_error_message = 0x7f100162;

    public static final int pager_state_input_chat_disabled = 0x7f100163;

    public static final int pager_state_input_chat_enabled = 0x7f100164;

    public static final int pager_state_internal_error_button = 0x7f100165;

    public static final int pager_state_internal_error_message = 0x7f100166;

    public static final int pager_state_internal_error_title = 0x7f100167;

    public static final int pager_state_pending_fragment_title = 0x7f100168;

    public static final int pager_state_pending_message = 0x7f100169;

    public static final int pager_state_waiting_room_fragment_title = 0x7f10016a;

    public static final int pager_state_waiting_room_message = 0x7f10016b;

    public static final int pager_state_waiting_room_title = 0x7f10016c;

    public static final int pager_title_cancel_appointment = 0x7f10016d;

    public static final int pager_title_past_appointment = 0x7f10016e;

    public static final int pager_title_upcoming_appointment = 0x7f10016f;

    public static final int pager_tos_accept_title = 0x7f100170;

    public static final int pager_tos_privacy_policy_title = 0x7f100171;

    public static final int pager_tos_title = 0x7f100172;

    public static final int pager_tos_validation_agree = 0x7f100173;

    public static final int pager_tos_view_pp = 0x7f100174;

    public static final int pager_tos_view_tos = 0x7f100175;

    public static final int pager_triage_history_detail_title = 0x7f100176;

    public static final int pager_triage_history_title = 0x7f100177;

    public static final int pager_video_call_agent_not_sharing_video = 0x7f100178;

    public static final int pager_video_call_answer = 0x7f100179;

    public static final int pager_video_call_cancel = 0x7f10017a;

    public static final int pager_video_call_channel_description = 0x7f10017b;

    public static final int pager_video_call_channel_name = 0x7f10017c;

    public static final int pager_video_call_connecting = 0x7f10017d;

    public static final int pager_video_call_decline = 0x7f10017e;

    public static final int pager_video_call_disable_camera_action = 0x7f10017f;

    public static final int pager_video_call_disconnecting = 0x7f100180;

    public static final int pager_video_call_enable_camera_action = 0x7f100181;

    public static final int pager_video_call_end = 0x7f100182;

    public static final int pager_video_call_end_call_action = 0x7f100183;

    public static final int pager_video_call_end_confirm = 0x7f100184;

    public static final int pager_video_call_flip_camera_action = 0x7f100185;

    public static final int pager_video_call_incoming = 0x7f100186;

    public static final int pager_video_call_incoming_message = 0x7f100187;

    public static final int pager_video_call_mute_microphone_action = 0x7f100188;

    public static final int pager_video_call_ongoing_message = 0x7f100189;

    public static final int pager_video_call_permissions_reject_message = 0x7f10018a;

    public static final int pager_video_call_permissions_required = 0x7f10018b;

    public static final int pager_video_call_reject_message = 0x7f10018c;

    public static final int pager_video_call_request = 0x7f10018d;

    public static final int pager_video_call_settings = 0x7f10018e;

    public static final int pager_video_call_title = 0x7f10018f;

    public static final int pager_video_call_unable_reject_call = 0x7f100190;

    public static final int pager_video_call_unable_start_call = 0x7f100191;

    public static final int pager_video_call_unmute_microphone_action = 0x7f100192;

    public static final int pager_widget_call_request_content = 0x7f100193;

    public static final int pager_widget_upcoming_appointment_title = 0x7f100194;
  }

  public static final class style {

    public static final int Pager = 0x7f110144;

    public static final int Pager_Chat = 0x7f110145;

    public static final int Pager_Chat_Field = 0x7f110146;

    public static final int Pager_Chat_IsTyping = 0x7f110147;

    public static final int Pager_Chat_Picture = 0x7f110148;

    public static final int Pager_Chat_Send = 0x7f110149;

    public static final int Pager_Chat_Widgets = 0x7f11014a;

    public static final int Pager_Chat_Widgets_Date = 0x7f11014b;

    public static final int Pager_Chat_Widgets_TextReceived_Background = 0x7f11014c;

    public static final int Pager_Chat_Widgets_TextReceived_Message = 0x7f11014d;

    public static final int Pager_Chat_Widgets_TextReceived_Username = 0x7f11014e;

    public static final int Pager_Chat_Widgets_TextReceived_Wrapper = 0x7f11014f;

    public static final int Pager_Chat_Widgets_TextSent_Background = 0x7f110150;

    public static final int Pager_Chat_Widgets_TextSent_Message = 0x7f110151;

    public static final int Pager_Chat_Widgets_TextSent_Wrapper = 0x7f110152;

    public static final int Pager_Design = 0x7f110153;

    public static final int Pager_Design_Avatar = 0x7f110154;

    public static final int Pager_Design_AvatarSmall = 0x7f110155;

    public static final int Pager_Design_Background = 0x7f110156;

    public static final int Pager_Design_BackgroundedDate = 0x7f110157;

    public static final int Pager_Design_Base_Button = 0x7f110158;

    public static final int Pager_Design_Base_MenuTextAppearance = 0x7f110159;

    public static final int Pager_Design_Button = 0x7f11015a;

    public static final int Pager_Design_Button_Outline = 0x7f11015b;

    public static final int Pager_Design_Date = 0x7f11015c;

    public static final int Pager_Design_Dialog_Theme = 0x7f11015d;

    public static final int Pager_Design_Dropdown = 0x7f11015e;

    public static final int Pager_Design_Font = 0x7f11015f;

    public static final int Pager_Design_Font_Body1 = 0x7f110160;

    public static final int Pager_Design_Font_Body2 = 0x7f110161;

    public static final int Pager_Design_Font_Button = 0x7f110162;

    public static final int Pager_Design_Font_Caption = 0x7f110163;

    public static final int Pager_Design_Font_Headline1 = 0x7f110164;

    public static final int Pager_Design_Font_Headline2 = 0x7f110165;

    public static final int Pager_Design_Font_Headline3 = 0x7f110166;

    public static final int Pager_Design_Font_Headline4 = 0x7f110167;

    public static final int Pager_Design_Font_Headline5 = 0x7f110168;

    public static final int Pager_Design_Font_Headline6 = 0x7f110169;

    public static final int Pager_Design_Font_Overline = 0x7f11016a;

    public static final int Pager_Design_Font_Subtitle1 = 0x7f11016b;

    public static final int Pager_Design_Font_Subtitle2 = 0x7f11016c;

    public static final int Pager_Design_ImageBackground = 0x7f11016d;

    public static final int Pager_Design_IncomingDate = 0x7f11016e;

    public static final int Pager_Design_IncomingMessage = 0x7f11016f;

    public static final int Pager_Design_IncomingSubtitle = 0x7f110170;

    public static final int Pager_Design_LinkText = 0x7f110171;

    public static final int Pager_Design_Message = 0x7f110172;

    public static final int Pager_Design_OutgoingDate = 0x7f110173;

    public static final int Pager_Design_OutgoingMessage = 0x7f110174;

    public static final int Pager_Design_ProgressBar = 0x7f110175;

    public static final int Pager_Design_ProgressBarTheme = 0x7f110176;

    public static final int Pager_Design_ReceivedBackground = 0x7f110177;

    public static final int Pager_Design_ReceivedImageBackground = 0x7f110178;

    public static final int Pager_Design_SentBackground = 0x7f110179;

    public static final int Pager_Design_SentImageBackground = 0x7f11017a;

    public static final int Pager_Design_UpcomingAppointment = 0x7f11017b;

    public static final int Pager_Design_Username = 0x7f11017c;

    public static final int Pager_Design_WidgetWrapper = 0x7f11017d;

    public static final int Pager_Design_WidgetWrapper_AllMargins = 0x7f11017e;

    public static final int Pager_Design_WidgetWrapper_VerticalMargins = 0x7f11017f;

    public static final int Pager_Feedback = 0x7f110180;

    public static final int Pager_Feedback_Action = 0x7f110181;

    public static final int Pager_Feedback_Field = 0x7f110182;

    public static final int Pager_Feedback_Subtitle1 = 0x7f110183;

    public static final int Pager_NotificationBar = 0x7f110184;

    public static final int Pager_NotificationBar_Background = 0x7f110185;

    public static final int Pager_NotificationBar_DeterminateProgressBar = 0x7f110186;

    public static final int Pager_NotificationBar_IndeterminateProgressBar = 0x7f110187;

    public static final int Pager_NotificationBar_Message = 0x7f110188;

    public static final int Pager_NotificationBar_Percent = 0x7f110189;

    public static final int Pager_SearchProvider = 0x7f11018a;

    public static final int Pager_SearchProvider_Attribute = 0x7f11018b;

    public static final int Pager_SearchProvider_AttributeDetail = 0x7f11018e;

    public static final int Pager_SearchProvider_Attribute_First = 0x7f11018c;

    public static final int Pager_SearchProvider_Attribute_Second = 0x7f11018d;

    public static final int Pager_SearchProvider_ContactItem = 0x7f11018f;

    public static final int Pager_SearchProvider_FloatingButtonPhone = 0x7f110190;

    public static final int Pager_SearchProvider_HeaderContainer = 0x7f110191;

    public static final int Pager_SearchProvider_InfoContainer = 0x7f110192;

    public static final int Pager_SearchProvider_ItemContainer = 0x7f110193;

    public static final int Pager_SearchProvider_ListTitle = 0x7f110194;

    public static final int Pager_SearchProvider_Logo = 0x7f110195;

    public static final int Pager_SearchProvider_Separator = 0x7f110196;

    public static final int Pager_Theme_Default = 0x7f110197;

    public static final int Pager_Theme_Dialog = 0x7f110198;

    public static final int Pager_Theme_ImageView = 0x7f110199;

    public static final int Pager_Theme_Transparent = 0x7f11019a;

    public static final int Pager_Theme_Video = 0x7f11019b;

    public static final int Pager_TriageHistory = 0x7f11019c;

    public static final int Pager_TriageHistory_Date = 0x7f11019d;

    public static final int Pager_TriageHistory_Name = 0x7f11019e;
  }

  public static final class styleable {

    public static final int[] LinkTextView = {
      0x7f0302f5
    };

    public static final int LinkTextView_linkText = 0;

    public static final int[] RequiredTextView = {
      0x7f0303e8
    };

    public static final int RequiredTextView_required = 0;

    public static final int[] SeparatorTextView = {
      0x7f03019a, 0x7f03019b, 0x7f0301a0, 0x7f0301a1
    };

    public static final int SeparatorTextView_dividerColor = 0;

    public static final int SeparatorTextView_dividerHeight = 1;

    public static final int SeparatorTextView_dividerResId = 2;

    public static final int SeparatorTextView_dividerTextPadding = 3;

    public static final int[] ShapeChatImageView = {
      0x7f0303f1
    };

    public static final int ShapeChatImageView_scShape = 0;

    public static final int[] TintedChatBubble = {
      0x7f0300c1
    };

    public static final int TintedChatBubble_chatBackgroundColor = 0;

    public static final int[] TintedImageView = {
      0x7f0304e8
    };

    public static final int TintedImageView_tintEnabled = 0;

    public static final int[] TintedTextView = {
      0x7f0300c2
    };

    public static final int TintedTextView_chatMessageColor = 0;
  }

  public static final class xml {

    public static final int pager_provider_paths = 0x7f130002;
  }
}
