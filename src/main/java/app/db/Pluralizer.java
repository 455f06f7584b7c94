/*
 * Turns English nouns into plurals. The last space-separated word of a phrase goes first through a
 * table of irregular and unchanging forms, then through suffix rules. The reverse table lets
 * plural forms that are already known pass through unchanged.
 */
package app.db;

import java.util.HashMap;
import java.util.Map;

public class Pluralizer {

    private static final Map<String, String> SINGULAR_TO_PLURAL = new HashMap<>();
    private static final Map<String, String> PLURAL_TO_SINGULAR = new HashMap<>();

    static {

        SINGULAR_TO_PLURAL.put("man", "men");
        SINGULAR_TO_PLURAL.put("woman", "women");
        SINGULAR_TO_PLURAL.put("child", "children");
        SINGULAR_TO_PLURAL.put("tooth", "teeth");
        SINGULAR_TO_PLURAL.put("foot", "feet");
        SINGULAR_TO_PLURAL.put("mouse", "mice");
        SINGULAR_TO_PLURAL.put("goose", "geese");
        SINGULAR_TO_PLURAL.put("ox", "oxen");
        SINGULAR_TO_PLURAL.put("person", "people");
        SINGULAR_TO_PLURAL.put("die", "dice");
        SINGULAR_TO_PLURAL.put("criterion", "criteria");
        SINGULAR_TO_PLURAL.put("phenomenon", "phenomena");

        SINGULAR_TO_PLURAL.put("sheep", "sheep");
        SINGULAR_TO_PLURAL.put("fish", "fish");
        SINGULAR_TO_PLURAL.put("deer", "deer");
        SINGULAR_TO_PLURAL.put("species", "species");
        SINGULAR_TO_PLURAL.put("series", "series");
        SINGULAR_TO_PLURAL.put("aircraft", "aircraft");
        SINGULAR_TO_PLURAL.put("hoof", "hooves");

        // The reverse map is built from the forward one, so it stays complete whenever an entry is
        // added above.
        for (Map.Entry<String, String> entry : SINGULAR_TO_PLURAL.entrySet()) {
            PLURAL_TO_SINGULAR.put(entry.getValue(), entry.getKey());
        }
    }

    public static String pluralize(String singularWord) {
        if (singularWord == null || singularWord.isEmpty()) {
            return singularWord;
        }
        // Only the last word changes. For example, "exit criterion" gives "exit criteria", and
        // "test case" gives "test cases". Earlier words are rejoined with single spaces.
        if (singularWord.contains(" ")) {
            String[] words = singularWord.split(" ");
            String lastWord = words[words.length - 1];
            String pluralizedLastWord = pluralizeWord(lastWord);
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < words.length - 1; i++) {
                result.append(words[i]).append(" ");
            }
            result.append(pluralizedLastWord);
            return result.toString();
        } else {
            return pluralizeWord(singularWord);
        }
    }

    private static String pluralizeWord(String word) {
        // Lookups use lower case, but rule-based suffixes are added to the word as given. For
        // example, "BOX" gives "BOXes".
        String lowerCaseWord = word.toLowerCase();

        if (SINGULAR_TO_PLURAL.containsKey(lowerCaseWord)) {
            String plural = SINGULAR_TO_PLURAL.get(lowerCaseWord);

            // Keeps an initial capital, so "Child" gives "Children".
            if (Character.isUpperCase(word.charAt(0)) && !plural.isEmpty()) {
                return Character.toUpperCase(plural.charAt(0)) + plural.substring(1);
            }
            return plural;
        }
        // Known plurals such as "children" or "geese" come back unchanged. "bus" is not in the
        // table, so it still becomes "buses".
        if (PLURAL_TO_SINGULAR.containsKey(lowerCaseWord)) {
            return word;
        }

        // These endings are tested before the y rule, so "church" gives "churches" and "box" gives
        // "boxes".
        if (lowerCaseWord.endsWith("s") || lowerCaseWord.endsWith("x") || lowerCaseWord.endsWith("z") ||
                lowerCaseWord.endsWith("ch") || lowerCaseWord.endsWith("sh")) {
            return word + "es";
        }

        // The y is replaced only after a consonant. "city" gives "cities", and "day" gives "days".
        // The length check keeps charAt from reading before the start, so "y" gives "ys".
        if (lowerCaseWord.endsWith("y") && word.length() > 1 && !isVowel(lowerCaseWord.charAt(lowerCaseWord.length() - 2))) {

            return word.substring(0, word.length() - 1) + "ies";
        }

        // For example, "leaf" and "wolf" give "leaves" and "wolves". Irregular entries are checked
        // earlier, so "foot" gives "feet" instead.
        if (lowerCaseWord.endsWith("f")) {

            return word.substring(0, word.length() - 1) + "ves";
        }
        // For example, "knife" gives "knives".
        if (lowerCaseWord.endsWith("fe")) {

            return word.substring(0, word.length() - 2) + "ves";
        }

        // es is added only after a consonant. "potato" gives "potatoes", and "zoo" gives "zoos".
        if (lowerCaseWord.endsWith("o") && word.length() > 1 && !isVowel(lowerCaseWord.charAt(lowerCaseWord.length() - 2))) {

            return word + "es";
        }

        return word + "s";
    }

    private static boolean isVowel(char ch) {
        // Checks lower-case letters only, and y does not count as a vowel. Callers pass a
        // character from the lower-cased word.
        return "aeiou".indexOf(ch) != -1;
    }

    /**
     * Prints each example and its plural to standard output, then the edge cases. Null comes back
     * unchanged and is printed as "null".
     */
    public static void printExamples(String[] args) {
        String[] examples = {
                "cat", "dog", "bus", "box", "wish", "church", "baby", "city",
                "knife", "leaf", "potato", "hero", "man", "woman", "child",
                "tooth", "foot", "mouse", "sheep", "fish", "deer", "person",
                "story", "toy", "day", "photo", "zero", "species", "series",
                "hoof", "wolf", "criterion", "phenomenon", "specification",
                "software", "exit criterion", "test case", "user story",
                "red fox", "green leaf", "security breach", "data analysis",
                "long series"
        };

        System.out.println("--- Pluralization Examples ---");
        for (String word : examples) {
            System.out.println("Singular: \"" + word + "\" -> Plural: \"" + pluralize(word) + "\"");
        }

        System.out.println("\n--- Edge Cases ---");
        System.out.println("Singular: null -> Plural: \"" + pluralize(null) + "\"");
        System.out.println("Singular: \"\" -> Plural: \"" + pluralize("") + "\"");
        System.out.println("Singular: \"bus\" (already plural-like) -> Plural: \"" + pluralize("bus") + "\"");
        System.out.println("Singular: \"children\" (already plural) -> Plural: \"" + pluralize("children") + "\"");
        System.out.println("Singular: \"geese\" (already plural) -> Plural: \"" + pluralize("geese") + "\"");
        System.out.println("Singular: \"criteria\" (already plural) -> Plural: \"" + pluralize("criteria") + "\"");
        System.out.println("Singular: \"phenomena\" (already plural) -> Plural: \"" + pluralize("phenomena") + "\"");
    }
}
