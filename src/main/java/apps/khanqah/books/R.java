package apps.khanqah.books;

public final class R {
    public static final class attr {
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f040000;
        public static final int AppTheme=0x7f040001;
    }
    public static final class string {
        public static final int action_settings=0x7f070000;
        public static final int app_name=0x7f070001;
        public static final int hello_world=0x7f070002;
        public static final int scholars_prompt=0x7f070003;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class layout {
        public static final int activity_listview=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int dialog=0x7f030002;
        public static final int dialog_progress=0x7f030003;
        public static final int gridview=0x7f030004;
        public static final int libraryfragment=0x7f030005;
        public static final int storefragment=0x7f030006;
    }
    public static final class id {
        public static final int action_settings=0x7f090008;
        public static final int gridShelf=0x7f090007;
        public static final int image=0x7f090003;
        public static final int imageTick=0x7f090006;
        public static final int label=0x7f090000;
        public static final int pager=0x7f090002;
        public static final int progressBar=0x7f090005;
        public static final int spinnerAuthors=0x7f090001;
        public static final int textHeading=0x7f090004;
    }
    public static final class drawable {
        public static final int book_shelf=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int tick2=0x7f020002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class array {
        public static final int scholars=0x7f060000;
    }
}
