/*
 * Builds a fixed set of four lesson chapters once and returns them by number or as a whole list.
 * The first call to getInstance runs the constructor. The constructor takes the Resources of the
 * given context and calls the four builders in order. Each builder creates a Chapter, adds Word
 * entries whose text comes from string resources, adds sections made of token lists, sets two HTML
 * paths and appends the chapter to one static list. getLesson turns a 1-based lesson number into
 * an index into that list, and getLessons returns the list itself.
 */
package de.lannobex.korean.model.repository;

import android.content.Context;
import android.content.res.Resources;

import de.lannobex.korean.R;
import de.lannobex.korean.data.Chapter;
import de.lannobex.korean.data.ReadOnlyWordList;
import de.lannobex.korean.data.Word;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Single shared holder for the lesson chapters. Its content is fixed in code and is built in full
 * before getInstance first returns, so callers never see a partly filled list.
 */
public class LessonRepository {

    /**
     * Taken from the context passed to the first getInstance call and used only while the builders
     * run. Every string is read into a String once, when its Word or Chapter is built, and is not
     * read again later.
     */
    private final Resources resources;
    /**
     * Lazily created single instance. The shown code never resets it, so it lives as long as the
     * class stays loaded.
     */
    private static LessonRepository instance;

    /**
     * Static list of Chapter objects in build order: index 0 holds lesson 1 and index 3 holds
     * lesson 4. It is a raw List, so callers must cast each element, as getLesson does. Because it
     * is static and the builders only append to it, it holds each lesson once only because the
     * constructor runs once, through getInstance.
     */
    private static final List lessons = new ArrayList();

    /**
     * Private, so chapters are built only through getInstance. The context is kept only as its
     * Resources. Resource lookups for ids that do not exist in the running build throw
     * Resources.NotFoundException here, which stops construction.
     */
    private LessonRepository(final Context context) {
        this.resources = context.getResources();

        // The call order sets each chapter's position in the list, and getLesson depends on that
        // position. Swapping two of these calls would make getLesson(1) return a chapter whose own
        // number is not 1. Nothing checks that a chapter's number matches its index.
        buildLesson1();
        buildLesson2();
        buildLesson3();
        buildLesson4();
    }

    /**
     * Builds the repository on the first call and returns that same object on every later call.
     * Later calls ignore their context, so the strings come from the resources of the first
     * caller's context. For example, a second call with another context still returns lessons
     * built from the first one.
     */
    public static LessonRepository getInstance(final Context context) {
        // A null instance means nothing has been built yet. This is the only place the constructor
        // is reached, so lessons is filled exactly once along this path.
        if(instance == null) {
            instance = new LessonRepository(context);
        }
        return instance;
    }

    /**
     * Builds lesson 1 with 14 words and one section, then appends it as list element 0, because
     * this builder runs first.
     */
    private void buildLesson1() {
        // The arguments are the lesson number, a name and a description read from string
        // resources, and null as the fourth argument. The number 1 must match this chapter's
        // position in the list, as getLesson expects.
        Chapter lesson1 = new Chapter(
                1,
                resources.getString(R.string.lesson1_name),
                resources.getString(R.string.lesson1_description),
                null
        );

        // Each Word takes three strings in a fixed order. The first comes from the vocabulary_
        // key, the second from the vocabulary_korean_ key and the third from the
        // vocabulary_koreanRomanized_ key, all with the same suffix. Keeping that order on each
        // line keeps the three fields of a word aligned.
        lesson1.addWord(new Word(resources.getString(R.string.vocabulary_hello), resources.getString(R.string.vocabulary_korean_hello), resources.getString(R.string.vocabulary_koreanRomanized_hello)));
        lesson1.addWord(new Word(resources.getString(R.string.vocabulary_thanks), resources.getString(R.string.vocabulary_korean_thanks), resources.getString(R.string.vocabulary_koreanRomanized_thanks)));
        lesson1.addWord(new Word(resources.getString(R.string.vocabulary_sorry), resources.getString(R.string.vocabulary_korean_sorry), resources.getString(R.string.vocabulary_koreanRomanized_sorry)));
        lesson1.addWord(new Word(resources.getString(R.string.vocabulary_yes), resources.getString(R.string.vocabulary_korean_yes), resources.getString(R.string.vocabulary_koreanRomanized_yes)));
        lesson1.addWord(new Word(resources.getString(R.string.vocabulary_no), resources.getString(R.string.vocabulary_korean_no), resources.getString(R.string.vocabulary_koreanRomanized_no)));
        lesson1.addWord(new Word(resources.getString(R.string.vocabulary_byeyou), resources.getString(R.string.vocabulary_korean_byeyou), resources.getString(R.string.vocabulary_koreanRomanized_byeyou)));
        lesson1.addWord(new Word(resources.getString(R.string.vocabulary_byeother), resources.getString(R.string.vocabulary_korean_byeother), resources.getString(R.string.vocabulary_koreanRomanized_byeother)));
        lesson1.addWord(new Word(resources.getString(R.string.vocabulary_what), resources.getString(R.string.vocabulary_korean_what), resources.getString(R.string.vocabulary_koreanRomanized_what)));
        lesson1.addWord(new Word(resources.getString(R.string.vocabulary_be), resources.getString(R.string.vocabulary_korean_be), resources.getString(R.string.vocabulary_koreanRomanized_be)));
        lesson1.addWord(new Word(resources.getString(R.string.vocabulary_notbe), resources.getString(R.string.vocabulary_korean_notbe), resources.getString(R.string.vocabulary_koreanRomanized_notbe)));
        lesson1.addWord(new Word(resources.getString(R.string.vocabulary_this), resources.getString(R.string.vocabulary_korean_this), resources.getString(R.string.vocabulary_koreanRomanized_this)));
        lesson1.addWord(new Word(resources.getString(R.string.vocabulary_that), resources.getString(R.string.vocabulary_korean_that), resources.getString(R.string.vocabulary_koreanRomanized_that)));
        lesson1.addWord(new Word(resources.getString(R.string.vocabulary_thisfar), resources.getString(R.string.vocabulary_korean_thisfar), resources.getString(R.string.vocabulary_koreanRomanized_thisfar)));
        lesson1.addWord(new Word(resources.getString(R.string.vocabulary_thing), resources.getString(R.string.vocabulary_korean_thing), resources.getString(R.string.vocabulary_koreanRomanized_thing)));

        // A section is an ordered token list wrapped in a ReadOnlyWordList. This one has five
        // tokens, and the last one is the single character "?", so punctuation counts as its own
        // token.
        lesson1.addSection(
                new ReadOnlyWordList(Arrays.asList("이", "거", "뭐", "예요", "?"))
        );

        lesson1.setDescription("webview/grammar/lesson_1.html");
        lesson1.setTranslation("webview/summary/lesson_1.html");

        // Appending is the last step, so the chapter only enters the shared list after all its
        // words, its section and its paths are set.
        lessons.add(lesson1);
    }

    /**
     * Builds lesson 2 with 17 words and two sections, then appends it at index 1. Its number
     * argument is 2, so getLesson(2) computes 2 - 1 = 1 and reaches it.
     */
    private void buildLesson2() {
        Chapter lesson2 = new Chapter(
                2,
                resources.getString(R.string.lesson2_name),
                resources.getString(R.string.lesson2_description),
                null
        );

        lesson2.addWord(new Word(resources.getString(R.string.vocabulary_water), resources.getString(R.string.vocabulary_korean_water), resources.getString(R.string.vocabulary_koreanRomanized_water)));
        lesson2.addWord(new Word(resources.getString(R.string.vocabulary_coffee), resources.getString(R.string.vocabulary_korean_coffee), resources.getString(R.string.vocabulary_koreanRomanized_coffee)));
        lesson2.addWord(new Word(resources.getString(R.string.vocabulary_milk), resources.getString(R.string.vocabulary_korean_milk), resources.getString(R.string.vocabulary_koreanRomanized_milk)));
        lesson2.addWord(new Word(resources.getString(R.string.vocabulary_liquor), resources.getString(R.string.vocabulary_korean_liquor), resources.getString(R.string.vocabulary_koreanRomanized_liquor)));
        lesson2.addWord(new Word(resources.getString(R.string.vocabulary_juice), resources.getString(R.string.vocabulary_korean_juice), resources.getString(R.string.vocabulary_koreanRomanized_juice)));
        lesson2.addWord(new Word(resources.getString(R.string.vocabulary_me), resources.getString(R.string.vocabulary_korean_me), resources.getString(R.string.vocabulary_koreanRomanized_me)));
        lesson2.addWord(new Word(resources.getString(R.string.vocabulary_person), resources.getString(R.string.vocabulary_korean_person), resources.getString(R.string.vocabulary_koreanRomanized_person)));
        lesson2.addWord(new Word(resources.getString(R.string.vocabulary_friend), resources.getString(R.string.vocabulary_korean_friend), resources.getString(R.string.vocabulary_koreanRomanized_friend)));
        lesson2.addWord(new Word(resources.getString(R.string.vocabulary_student), resources.getString(R.string.vocabulary_korean_student), resources.getString(R.string.vocabulary_koreanRomanized_student)));
        lesson2.addWord(new Word(resources.getString(R.string.vocabulary_school), resources.getString(R.string.vocabulary_korean_school), resources.getString(R.string.vocabulary_koreanRomanized_school)));
        lesson2.addWord(new Word(resources.getString(R.string.vocabulary_office), resources.getString(R.string.vocabulary_korean_office), resources.getString(R.string.vocabulary_koreanRomanized_office)));
        lesson2.addWord(new Word(resources.getString(R.string.vocabulary_food), resources.getString(R.string.vocabulary_korean_food), resources.getString(R.string.vocabulary_koreanRomanized_food)));
        lesson2.addWord(new Word(resources.getString(R.string.vocabulary_apple), resources.getString(R.string.vocabulary_korean_apple), resources.getString(R.string.vocabulary_koreanRomanized_apple)));
        lesson2.addWord(new Word(resources.getString(R.string.vocabulary_orange), resources.getString(R.string.vocabulary_korean_orange), resources.getString(R.string.vocabulary_koreanRomanized_orange)));
        lesson2.addWord(new Word(resources.getString(R.string.vocabulary_tv), resources.getString(R.string.vocabulary_korean_tv), resources.getString(R.string.vocabulary_koreanRomanized_tv)));
        lesson2.addWord(new Word(resources.getString(R.string.vocabulary_cat), resources.getString(R.string.vocabulary_korean_cat), resources.getString(R.string.vocabulary_koreanRomanized_cat)));
        lesson2.addWord(new Word(resources.getString(R.string.vocabulary_bag), resources.getString(R.string.vocabulary_korean_bag), resources.getString(R.string.vocabulary_koreanRomanized_bag)));

        // Sections are added in display order. Lesson 2 has two, with four tokens each, and each
        // list is wrapped separately.
        lesson2.addSection(
                new ReadOnlyWordList(Arrays.asList("그", "거", "물", "이에요"))
        );

        lesson2.addSection(
                new ReadOnlyWordList(Arrays.asList("저", "거", "고양이", "예요"))
        );

        lesson2.setDescription("webview/grammar/lesson_2.html");
        lesson2.setTranslation("webview/summary/lesson_2.html");

        lessons.add(lesson2);
    }

    /**
     * Builds lesson 3 with 17 words and five sections, then appends it at index 2, after lessons 1
     * and 2.
     */
    private void buildLesson3() {
        Chapter lesson3 = new Chapter(
                3,
                resources.getString(R.string.lesson3_name),
                resources.getString(R.string.lesson3_description),
                null
        );

        lesson3.addWord(new Word(resources.getString(R.string.vocabulary_exist), resources.getString(R.string.vocabulary_korean_exist), resources.getString(R.string.vocabulary_koreanRomanized_exist)));
        lesson3.addWord(new Word(resources.getString(R.string.vocabulary_notExist), resources.getString(R.string.vocabulary_korean_notExist), resources.getString(R.string.vocabulary_koreanRomanized_notExist)));
        lesson3.addWord(new Word(resources.getString(R.string.vocabulary_giveMe), resources.getString(R.string.vocabulary_korean_giveMe), resources.getString(R.string.vocabulary_koreanRomanized_giveMe)));
        lesson3.addWord(new Word(resources.getString(R.string.vocabulary_wantTo), resources.getString(R.string.vocabulary_korean_wantTo), resources.getString(R.string.vocabulary_koreanRomanized_wantTo)));
        lesson3.addWord(new Word(resources.getString(R.string.vocabulary_more), resources.getString(R.string.vocabulary_korean_more), resources.getString(R.string.vocabulary_koreanRomanized_more)));
        lesson3.addWord(new Word(resources.getString(R.string.vocabulary_less), resources.getString(R.string.vocabulary_korean_less), resources.getString(R.string.vocabulary_koreanRomanized_less)));
        lesson3.addWord(new Word(resources.getString(R.string.vocabulary_do), resources.getString(R.string.vocabulary_korean_do), resources.getString(R.string.vocabulary_koreanRomanized_do)));
        lesson3.addWord(new Word(resources.getString(R.string.vocabulary_go), resources.getString(R.string.vocabulary_korean_go), resources.getString(R.string.vocabulary_koreanRomanized_go)));
        lesson3.addWord(new Word(resources.getString(R.string.vocabulary_see), resources.getString(R.string.vocabulary_korean_see), resources.getString(R.string.vocabulary_koreanRomanized_see)));
        lesson3.addWord(new Word(resources.getString(R.string.vocabulary_eat), resources.getString(R.string.vocabulary_korean_eat), resources.getString(R.string.vocabulary_koreanRomanized_eat)));
        lesson3.addWord(new Word(resources.getString(R.string.vocabulary_buy), resources.getString(R.string.vocabulary_korean_buy), resources.getString(R.string.vocabulary_koreanRomanized_buy)));
        lesson3.addWord(new Word(resources.getString(R.string.vocabulary_drink), resources.getString(R.string.vocabulary_korean_drink), resources.getString(R.string.vocabulary_koreanRomanized_drink)));
        lesson3.addWord(new Word(resources.getString(R.string.vocabulary_read), resources.getString(R.string.vocabulary_korean_read), resources.getString(R.string.vocabulary_koreanRomanized_read)));
        lesson3.addWord(new Word(resources.getString(R.string.vocabulary_sleep), resources.getString(R.string.vocabulary_korean_sleep), resources.getString(R.string.vocabulary_koreanRomanized_sleep)));
        lesson3.addWord(new Word(resources.getString(R.string.vocabulary_play), resources.getString(R.string.vocabulary_korean_play), resources.getString(R.string.vocabulary_koreanRomanized_play)));
        lesson3.addWord(new Word(resources.getString(R.string.vocabulary_rest), resources.getString(R.string.vocabulary_korean_rest), resources.getString(R.string.vocabulary_koreanRomanized_rest)));
        lesson3.addWord(new Word(resources.getString(R.string.vocabulary_work), resources.getString(R.string.vocabulary_korean_work), resources.getString(R.string.vocabulary_koreanRomanized_work)));

        // The five sections have two, three, three, two and four tokens. A section may hold as few
        // as two tokens, and a single word can be split into several tokens, as in the third and
        // fifth lists.
        lesson3.addSection(
                new ReadOnlyWordList(Arrays.asList("친구", "있어요"))
        );

        lesson3.addSection(
                new ReadOnlyWordList(Arrays.asList("물", "없어요", "?"))
        );

        lesson3.addSection(
                new ReadOnlyWordList(Arrays.asList("자", "고", "싶어요"))
        );

        lesson3.addSection(
                new ReadOnlyWordList(Arrays.asList("이거", "주세요"))
        );

        lesson3.addSection(
                new ReadOnlyWordList(Arrays.asList("더", "마시", "고", "싶어요"))
        );

        lesson3.setDescription("webview/grammar/lesson_3.html");
        lesson3.setTranslation("webview/summary/lesson_3.html");

        lessons.add(lesson3);
    }

    /**
     * Builds lesson 4 with 31 words in two groups and no sections, then appends it at index 3, the
     * last position in the list.
     */
    private void buildLesson4() {
        Chapter lesson4 = new Chapter(
                4,
                resources.getString(R.string.lesson4_name),
                resources.getString(R.string.lesson4_description),
                null
        );

        // First group, 13 words with the _sino suffix: one to ten, then hundred, thousand and
        // tenthousand. The five entry uses the key vocabulary_tfive_sino for its first string but
        // the keys ending in five_sino for its other two.
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_one_sino), resources.getString(R.string.vocabulary_korean_one_sino), resources.getString(R.string.vocabulary_koreanRomanized_one_sino)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_two_sino), resources.getString(R.string.vocabulary_korean_two_sino), resources.getString(R.string.vocabulary_koreanRomanized_two_sino)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_three_sino), resources.getString(R.string.vocabulary_korean_three_sino), resources.getString(R.string.vocabulary_koreanRomanized_three_sino)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_four_sino), resources.getString(R.string.vocabulary_korean_four_sino), resources.getString(R.string.vocabulary_koreanRomanized_four_sino)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_tfive_sino), resources.getString(R.string.vocabulary_korean_five_sino), resources.getString(R.string.vocabulary_koreanRomanized_five_sino)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_six_sino), resources.getString(R.string.vocabulary_korean_six_sino), resources.getString(R.string.vocabulary_koreanRomanized_six_sino)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_seven_sino), resources.getString(R.string.vocabulary_korean_seven_sino), resources.getString(R.string.vocabulary_koreanRomanized_seven_sino)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_eight_sino), resources.getString(R.string.vocabulary_korean_eight_sino), resources.getString(R.string.vocabulary_koreanRomanized_eight_sino)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_nine_sino), resources.getString(R.string.vocabulary_korean_nine_sino), resources.getString(R.string.vocabulary_koreanRomanized_nine_sino)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_ten_sino), resources.getString(R.string.vocabulary_korean_ten_sino), resources.getString(R.string.vocabulary_koreanRomanized_ten_sino)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_hundred_sino), resources.getString(R.string.vocabulary_korean_hundred_sino), resources.getString(R.string.vocabulary_koreanRomanized_hundred_sino)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_thousand_sino), resources.getString(R.string.vocabulary_korean_thousand_sino), resources.getString(R.string.vocabulary_koreanRomanized_thousand_sino)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_tenthousand_sino), resources.getString(R.string.vocabulary_korean_tenthousand_sino), resources.getString(R.string.vocabulary_koreanRomanized_tenthousand_sino)));

        // Second group, 18 words with the _native suffix: one to ten, then twenty to ninety in
        // steps of ten. The five entry again uses a tfive key for only its first string. Both
        // groups go into the same chapter, one after the other.
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_one_native), resources.getString(R.string.vocabulary_korean_one_native), resources.getString(R.string.vocabulary_koreanRomanized_one_native)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_two_native), resources.getString(R.string.vocabulary_korean_two_native), resources.getString(R.string.vocabulary_koreanRomanized_two_native)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_three_native), resources.getString(R.string.vocabulary_korean_three_native), resources.getString(R.string.vocabulary_koreanRomanized_three_native)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_four_native), resources.getString(R.string.vocabulary_korean_four_native), resources.getString(R.string.vocabulary_koreanRomanized_four_native)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_tfive_native), resources.getString(R.string.vocabulary_korean_five_native), resources.getString(R.string.vocabulary_koreanRomanized_five_native)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_six_native), resources.getString(R.string.vocabulary_korean_six_native), resources.getString(R.string.vocabulary_koreanRomanized_six_native)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_seven_native), resources.getString(R.string.vocabulary_korean_seven_native), resources.getString(R.string.vocabulary_koreanRomanized_seven_native)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_eight_native), resources.getString(R.string.vocabulary_korean_eight_native), resources.getString(R.string.vocabulary_koreanRomanized_eight_native)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_nine_native), resources.getString(R.string.vocabulary_korean_nine_native), resources.getString(R.string.vocabulary_koreanRomanized_nine_native)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_ten_native), resources.getString(R.string.vocabulary_korean_ten_native), resources.getString(R.string.vocabulary_koreanRomanized_ten_native)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_twenty_native), resources.getString(R.string.vocabulary_korean_twenty_native), resources.getString(R.string.vocabulary_koreanRomanized_twenty_native)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_thirty_native), resources.getString(R.string.vocabulary_korean_thirty_native), resources.getString(R.string.vocabulary_koreanRomanized_thirty_native)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_forty_native), resources.getString(R.string.vocabulary_korean_forty_native), resources.getString(R.string.vocabulary_koreanRomanized_forty_native)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_fifty_native), resources.getString(R.string.vocabulary_korean_fifty_native), resources.getString(R.string.vocabulary_koreanRomanized_fifty_native)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_sixty_native), resources.getString(R.string.vocabulary_korean_sixty_native), resources.getString(R.string.vocabulary_koreanRomanized_sixty_native)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_seventy_native), resources.getString(R.string.vocabulary_korean_seventy_native), resources.getString(R.string.vocabulary_koreanRomanized_seventy_native)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_eighty_native), resources.getString(R.string.vocabulary_korean_eighty_native), resources.getString(R.string.vocabulary_koreanRomanized_eighty_native)));
        lesson4.addWord(new Word(resources.getString(R.string.vocabulary_ninety_native), resources.getString(R.string.vocabulary_korean_ninety_native), resources.getString(R.string.vocabulary_koreanRomanized_ninety_native)));

        // Lesson 4 gets only the two HTML paths. No addSection call is made, so its section
        // collection holds only what the Chapter constructor sets up.
        lesson4.setDescription("webview/grammar/lesson_4.html");
        lesson4.setTranslation("webview/summary/lesson_4.html");

        // Appended last, so this list ends up with exactly four chapters, and getLesson accepts
        // only the numbers 1 to 4.
        lessons.add(lesson4);
    }

    // Lesson numbers start at 1
    public Chapter getLesson(final int number) {
        // Subtracts one to turn the 1-based number into a list index. For example, number 3 gives
        // index 2, the chapter from buildLesson3. A number of 0 or below, or 5 or above, gives an
        // index outside 0 to 3, and ArrayList.get throws IndexOutOfBoundsException. The cast
        // always succeeds because the builders add only Chapter objects.
        return (Chapter) lessons.get(number - 1);
    }

    /**
     * Returns the static list itself, not a copy. Anything a caller adds, removes or reorders
     * changes what getLesson later returns for the same number. The list is raw, so callers must
     * cast each element to Chapter.
     */
    public List getLessons() {
        return lessons;
    }
}
