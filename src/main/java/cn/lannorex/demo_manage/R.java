package cn.lannorex.demo_manage;

public final class R {
    private R() {}

    public static final class color {
        public static int bg_color = 0x7f04001e;
        public static int black = 0x7f04001f;
        public static int blue = 0x7f040020;
        public static int colorAccent = 0x7f040029;
        public static int colorPrimary = 0x7f04002a;
        public static int colorPrimaryDark = 0x7f04002b;
        public static int contents_text = 0x7f04002e;
        public static int encode_view = 0x7f04003a;
        public static int grgray = 0x7f040040;
        public static int header = 0x7f040041;
        public static int help_button_view = 0x7f040042;
        public static int help_view = 0x7f040043;
        public static int possible_result_points = 0x7f040068;
        public static int result_image_border = 0x7f040071;
        public static int result_minor_text = 0x7f040072;
        public static int result_points = 0x7f040073;
        public static int result_text = 0x7f040074;
        public static int result_view = 0x7f040075;
        public static int sbc_header_text = 0x7f040078;
        public static int sbc_header_view = 0x7f040079;
        public static int sbc_layout_view = 0x7f04007a;
        public static int sbc_list_item = 0x7f04007b;
        public static int sbc_page_number_text = 0x7f04007c;
        public static int sbc_snippet_text = 0x7f04007d;
        public static int share_text = 0x7f040082;
        public static int share_view = 0x7f040083;
        public static int status_text = 0x7f040084;
        public static int status_view = 0x7f040085;
        public static int transparent = 0x7f04008e;
        public static int viewfinder_frame = 0x7f040092;
        public static int viewfinder_laser = 0x7f040093;
        public static int viewfinder_mask = 0x7f040094;
        public static int white = 0x7f040095;

        private color() {}
    }

    public static final class dimen {
        public static int public_100_dp = 0x7f05007e;
        public static int public_10_dp = 0x7f05007f;
        public static int public_10_sp = 0x7f050080;
        public static int public_120_dp = 0x7f050081;
        public static int public_12_dp = 0x7f050082;
        public static int public_12_sp = 0x7f050083;
        public static int public_14_dp = 0x7f050084;
        public static int public_14_sp = 0x7f050085;
        public static int public_160_dp = 0x7f050086;
        public static int public_16_dp = 0x7f050087;
        public static int public_16_sp = 0x7f050088;
        public static int public_180_dp = 0x7f050089;
        public static int public_18_dp = 0x7f05008a;
        public static int public_18_sp = 0x7f05008b;
        public static int public_1_dp = 0x7f05008c;
        public static int public_200_dp = 0x7f05008d;
        public static int public_20_dp = 0x7f05008e;
        public static int public_20_sp = 0x7f05008f;
        public static int public_24_dp = 0x7f050090;
        public static int public_28_dp = 0x7f050091;
        public static int public_28_sp = 0x7f050092;
        public static int public_30_dp = 0x7f050093;
        public static int public_30_sp = 0x7f050094;
        public static int public_34_dp = 0x7f050095;
        public static int public_34_sp = 0x7f050096;
        public static int public_36_dp = 0x7f050097;
        public static int public_3_dp = 0x7f050098;
        public static int public_40_dp = 0x7f050099;
        public static int public_40_sp = 0x7f05009a;
        public static int public_46_dp = 0x7f05009b;
        public static int public_48_dp = 0x7f05009c;
        public static int public_4_dp = 0x7f05009d;
        public static int public_4_sp = 0x7f05009e;
        public static int public_60_dp = 0x7f05009f;
        public static int public_68_dp = 0x7f0500a0;
        public static int public_6_dp = 0x7f0500a1;
        public static int public_6_sp = 0x7f0500a2;
        public static int public_70_dp = 0x7f0500a3;
        public static int public_7_sp = 0x7f0500a4;
        public static int public_80_dp = 0x7f0500a5;
        public static int public_8_dp = 0x7f0500a6;
        public static int public_8_sp = 0x7f0500a7;
        public static int public_9_sp = 0x7f0500a8;

        private dimen() {}
    }

    public static final class drawable {
        public static int back = 0x7f060059;
        public static int cancel_s = 0x7f060062;
        public static int cross_out = 0x7f060063;
        public static int flash_off_s = 0x7f0600d7;
        public static int flash_on_s = 0x7f0600d8;
        public static int icon = 0x7f0600d9;
        public static int navbar = 0x7f0600e2;
        public static int push = 0x7f0600f1;
        public static int splash = 0x7f060105;
        public static int title_back = 0x7f060106;

        private drawable() {}
    }

    public static final class id {
        public static int auto_focus = 0x7f07004b;
        public static int bn_cancel = 0x7f070052;
        public static int bt_cancel = 0x7f070055;
        public static int bt_flash = 0x7f070056;
        public static int camera_finderView = 0x7f070061;
        public static int camera_sv = 0x7f070062;
        public static int decode = 0x7f0700aa;
        public static int decode_failed = 0x7f0700ab;
        public static int decode_succeeded = 0x7f0700ac;
        public static int encode_failed = 0x7f0700b8;
        public static int encode_succeeded = 0x7f0700b9;
        public static int launch_product_query = 0x7f070117;
        public static int notificationImage = 0x7f070133;
        public static int notificationPercent = 0x7f070134;
        public static int notificationProgress = 0x7f070135;
        public static int notificationTitle = 0x7f070136;
        public static int preview_view = 0x7f070143;
        public static int quit = 0x7f070155;
        public static int restart_preview = 0x7f07015c;
        public static int return_scan_result = 0x7f07015d;
        public static int search_book_contents_failed = 0x7f07016d;
        public static int search_book_contents_succeeded = 0x7f07016e;
        public static int tv_scan = 0x7f0701c0;
        public static int viewfinder_view = 0x7f0701c8;

        private id() {}
    }

    public static final class layout {
        public static int notification_progress = 0x7f0a0055;
        public static int ocr_camera = 0x7f0a005a;
        public static int zxing_capture = 0x7f0a0067;

        private layout() {}
    }

    public static final class raw {
        public static int beep = 0x7f0d0000;

        private raw() {}
    }

    public static final class string {
        public static int agc_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E = 0x7f0e001b;
        public static int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 0x7f0e001c;
        public static int agc_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 0x7f0e001d;
        public static int agc_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 = 0x7f0e001e;
        public static int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 0x7f0e001f;
        public static int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 0x7f0e0020;
        public static int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 0x7f0e0021;
        public static int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 0x7f0e0022;
        public static int agc_346F273384FE025F17324187A93E7E3BFB08DD081290E00F942EE066625A31DD = 0x7f0e0023;
        public static int agc_35623988AD86DCDA34F1257D6E93F34177702C6302115D897E60D38E0816CD35 = 0x7f0e0024;
        public static int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 0x7f0e0025;
        public static int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 0x7f0e0026;
        public static int agc_3FC6CD8093B4922272D7E36E11F6576A13C3767B8DFE7E7C806E0B096B233E18 = 0x7f0e0027;
        public static int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 0x7f0e0028;
        public static int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 0x7f0e0029;
        public static int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 0x7f0e002a;
        public static int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 0x7f0e002b;
        public static int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 0x7f0e002c;
        public static int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 0x7f0e002d;
        public static int agc_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 0x7f0e002e;
        public static int agc_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 0x7f0e002f;
        public static int agc_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B = 0x7f0e0030;
        public static int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 0x7f0e0031;
        public static int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 0x7f0e0032;
        public static int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 0x7f0e0033;
        public static int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 0x7f0e0034;
        public static int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 0x7f0e0035;
        public static int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 0x7f0e0036;
        public static int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 0x7f0e0037;
        public static int agc_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 0x7f0e0038;
        public static int agc_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 0x7f0e0039;
        public static int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 0x7f0e003a;
        public static int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 0x7f0e003b;
        public static int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 0x7f0e003c;
        public static int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 0x7f0e003d;
        public static int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 0x7f0e003e;
        public static int agc_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3 = 0x7f0e003f;
        public static int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 0x7f0e0040;
        public static int agc_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C = 0x7f0e0041;
        public static int agc_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 0x7f0e0042;
        public static int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 0x7f0e0043;
        public static int agc_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865 = 0x7f0e0044;
        public static int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 0x7f0e0045;
        public static int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 0x7f0e0046;
        public static int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 0x7f0e0047;
        public static int agc_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D = 0x7f0e0048;
        public static int agc_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004 = 0x7f0e0049;
        public static int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 0x7f0e004a;
        public static int agc_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 0x7f0e004b;
        public static int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 0x7f0e004c;
        public static int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 0x7f0e004d;
        public static int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 0x7f0e004e;
        public static int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 0x7f0e004f;
        public static int agc_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168 = 0x7f0e0050;
        public static int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 0x7f0e0051;
        public static int agc_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D = 0x7f0e0052;
        public static int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 0x7f0e0053;
        public static int agc_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 0x7f0e0054;
        public static int agc_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5 = 0x7f0e0055;
        public static int agc_plugin_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E = 0x7f0e0056;
        public static int agc_plugin_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 0x7f0e0057;
        public static int agc_plugin_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 0x7f0e0058;
        public static int agc_plugin_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 = 0x7f0e0059;
        public static int agc_plugin_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 0x7f0e005a;
        public static int agc_plugin_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 0x7f0e005b;
        public static int agc_plugin_20C39C427C0DC45EDDE623F1961B39EF8692D82E13D5C53E83B87FE9C2545BE3 = 0x7f0e005c;
        public static int agc_plugin_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 0x7f0e005d;
        public static int agc_plugin_346F273384FE025F17324187A93E7E3BFB08DD081290E00F942EE066625A31DD = 0x7f0e005e;
        public static int agc_plugin_35623988AD86DCDA34F1257D6E93F34177702C6302115D897E60D38E0816CD35 = 0x7f0e005f;
        public static int agc_plugin_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 0x7f0e0060;
        public static int agc_plugin_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 0x7f0e0061;
        public static int agc_plugin_3FC6CD8093B4922272D7E36E11F6576A13C3767B8DFE7E7C806E0B096B233E18 = 0x7f0e0062;
        public static int agc_plugin_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 0x7f0e0063;
        public static int agc_plugin_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 0x7f0e0064;
        public static int agc_plugin_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 0x7f0e0065;
        public static int agc_plugin_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 0x7f0e0066;
        public static int agc_plugin_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 0x7f0e0067;
        public static int agc_plugin_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 0x7f0e0068;
        public static int agc_plugin_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 0x7f0e0069;
        public static int agc_plugin_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 0x7f0e006a;
        public static int agc_plugin_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B = 0x7f0e006b;
        public static int agc_plugin_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 0x7f0e006c;
        public static int agc_plugin_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 0x7f0e006d;
        public static int agc_plugin_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 0x7f0e006e;
        public static int agc_plugin_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 0x7f0e006f;
        public static int agc_plugin_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 0x7f0e0070;
        public static int agc_plugin_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 0x7f0e0071;
        public static int agc_plugin_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 0x7f0e0072;
        public static int agc_plugin_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 0x7f0e0073;
        public static int agc_plugin_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 0x7f0e0074;
        public static int agc_plugin_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 0x7f0e0075;
        public static int agc_plugin_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 0x7f0e0076;
        public static int agc_plugin_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 0x7f0e0077;
        public static int agc_plugin_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 0x7f0e0078;
        public static int agc_plugin_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 0x7f0e0079;
        public static int agc_plugin_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3 = 0x7f0e007a;
        public static int agc_plugin_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 0x7f0e007b;
        public static int agc_plugin_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C = 0x7f0e007c;
        public static int agc_plugin_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 0x7f0e007d;
        public static int agc_plugin_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 0x7f0e007e;
        public static int agc_plugin_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865 = 0x7f0e007f;
        public static int agc_plugin_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 0x7f0e0080;
        public static int agc_plugin_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 0x7f0e0081;
        public static int agc_plugin_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D = 0x7f0e0082;
        public static int agc_plugin_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004 = 0x7f0e0083;
        public static int agc_plugin_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 0x7f0e0084;
        public static int agc_plugin_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 0x7f0e0085;
        public static int agc_plugin_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 0x7f0e0086;
        public static int agc_plugin_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 0x7f0e0087;
        public static int agc_plugin_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 0x7f0e0088;
        public static int agc_plugin_DA2F073E06F78938166F247273729DFE465BF7E46105C13CE7CC651047BF0CA4 = 0x7f0e0089;
        public static int agc_plugin_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168 = 0x7f0e008a;
        public static int agc_plugin_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 0x7f0e008b;
        public static int agc_plugin_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D = 0x7f0e008c;
        public static int agc_plugin_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 0x7f0e008d;
        public static int agc_plugin_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5 = 0x7f0e008e;
        public static int app_name = 0x7f0e008f;
        public static int camera_indicator = 0x7f0e0090;
            public static int camera_open_error = 0x7f0e0091;
            public static int camera_take_picture_error = 0x7f0e0092;
            public static int dcloud_privacy_prompt_accept_button_text = 0x7f0e0171;
            public static int dcloud_privacy_prompt_message = 0x7f0e0173;
            public static int dcloud_privacy_prompt_refuse_button_text = 0x7f0e0174;
            public static int dcloud_privacy_prompt_title = 0x7f0e0175;
            public static int reco_dialog_blur = 0x7f0e01d9;
            public static int reco_dialog_cdma = 0x7f0e01da;
            public static int reco_dialog_engine_init = 0x7f0e01db;
            public static int reco_dialog_fail_copy = 0x7f0e01dc;
            public static int reco_dialog_imei = 0x7f0e01dd;
            public static int reco_dialog_licens = 0x7f0e01de;
            public static int reco_dialog_time_out = 0x7f0e01df;
            public static int reco_dialog_title = 0x7f0e01e0;

        private string() {}
    }

    public static final class xml {
        public static int provider_paths = 0x7f110003;

        private xml() {}
    }
}
