package adwords.fl.com.awords.Utils;

/**
 * Application constants and configuration flags
 */
public class Constant {

    public static final boolean ENABLE_INAPP = true;

    public static final int NUMBER_OF_FREE_EXAM = 5;

    public static final boolean REMOVE_EMPTY_ST = false;

    public static final int FEEDBACK_DIALOG_INTERVAL = 5;

    public static final int MY_ADS_FREQUENCY = 10;

    /*Features*/
    public static boolean TEST_MODE = false;

    //[Free Guide] Threshold for free guide content
    public static final int FREE_GUIDE_THRESH_HOLE = 100;

    //[Free test] Threshold for free test usage
    public static final int FREE_TEST_THRESH_HOLE = 3;
    public static final int FREE_TEST_THRESH_HOLE_FC = 3; //Flash Card

    //[Feature] Show question type
    /*True: Show the type of the question (trueFalse, multiple choice...)*/
    public static boolean SHOW_QUES_TYPE = true;
    public static boolean SHOW_QUES_TYPE_FC = true; //Flash Card

    //[Feature] Show Exam simulator button
    public static boolean SHOW_EXAM_SIMULATOR = false; //Quiz test
    public static boolean SHOW_EXAM_SIMULATOR_FC = false; //Flash Card

    //[Feature] Show matching game
    public static boolean SHOW_MATCHING_GAME = false; //Quiz test
    public static boolean SHOW_MATCHING_GAME_FC = true; //Flash Card

    //[Feature] Show the limited-time icon
    public static final boolean SHOW_LIMITED_TIME_ICON = false;


    /**
     * Card flip game
     */
    public final static boolean SHOW_CARD_GAME_ON_TEST = true;

    /**
     * Matching game
     */
    public final static boolean SHOW_MATCHING_GAME_ON_TEST = true;


    /**
     * Guide app configuration
     */
    public static final int GUIDE_EXAM_NO = 50;
    public static final int GUIDE_QUIZ_NO = 10;
    public static final int GUIDE_QUIZ_ROWS = 2;
    public static final boolean GUIDE_ENABLE_QUIZ = true;
    public static final boolean GUIDE_ENABLE_EXAM = true;
    public static final double GUIDE_FINAL_PASS_RATE = 0.6;

    public static final int GUIDE_SECTION_OPEN_NO = 0;


    //Question types
    public static final int TYPE_TYPING = -1;
    public static final int TYPE_CARD = 0;
    public static final int TYPE_TF = 1;
    public static final int TYPE_MC = 2;
    public static final int TYPE_MATCH = 3;


    /**PREFERENCE KEYS**/
    public static final String PREF_CURRENT_EXAM_NAME = "currentExamName";
    public static final String PREF_TOPIC_NUM_QUESTIONS = "pref_topic_num_questions";
    public static final String PREF_IS_NOTIFICATION_ON = "isNotificationOn"; //True or false
    public static final String PREF_IS_SOUND_ON = "isSoundOn"; //True or false
    public static final String PREF_INSTANT_FEEDBACK = "instantFeedback"; //True or false
    public static final String PREF_START_WITH_DEFINITION = "startWithDefinition"; //True or false
    public static final String PREF_ENABLE_MULTIPLE_CHOICE = "enableMultipleChoice"; //True or false
    public static final String PREF_ENABLE_TRUE_FALSE = "enableTrueFalse"; //True or false
    public static final String PREF_REMINDER_TIME = "reminderTime"; //Reminder time
    public static final String PREF_SECTION_PASSED = "pref_section_passed"; //The section no that passed the quiz

    //Feedback
    public static final String PREF_FEEDBACK_DIALOG_COUNTER = "pref_feedback_dialog_counter"; //Counter

    //Section unlock
    public static final String PREF_SECTION_UNLOCKED_COUNTER = "pref_section_unlocked_counter"; //Section unlocked dialog counter

    //Topic statistics
    public static final String PREF_TOPIC_STAT_PREFIX = "pref_topic_stat_"; //Topic statistics

    public static final String PREF_FIRSTTIME_OPEN_APP = "pref_firsttime_open_app"; //First time opening the app

    //Section
    public static final String PREF_SECTION_NO = "pref_section_no"; //The latest section number

    public static final String PREF_CONFIG_SET_FIRSTTIME = "pref_config_set_firsttime";

    public static final String PREF_FREE_EXAM_SIMULATOR = "pref_free_exam_simulator";

    public static final String PREF_MATCHING_GAME_HIGH_SCORE = "pref_matching_game_high_score";
}
