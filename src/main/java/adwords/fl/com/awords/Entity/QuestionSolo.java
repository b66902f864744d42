/*
 * Value object for one quiz question, built from a row of the question table and read by the quiz,
 * card and exam screens. It has no setters, so its fields are fixed at construction.
 */
package adwords.fl.com.awords.Entity;

/**
 * A multiple-choice question of a section: options a-d (empty ones are not shown) and the index
 * (1-4) of the right one.
 */
public class QuestionSolo {
    private int id;
    /**
     * The section id decides which section's preference key records this question as passed.
     */
    private int sectionId;
    private String question;
    private String a;
    private String b;
    private String c;
    private String d;
    /**
     * 1-based, so 1 means a and 4 means d. This matches the option index SoloQuizActivity compares
     * it with.
     */
    private int answer;

    public QuestionSolo(int id, int sectionId, String question, String a, String b, String c, String d, int answer) {
        this.id = id;
        this.sectionId = sectionId;
        this.question = question;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.answer = answer;
    }

    public int getId() {
        return id;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getQuestion() {
        return question;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public int getAnswer() {
        return answer;
    }
}
