package app.matcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A table filter written to text and read back filters the same (matches() true = rejected). */
class FilterCodecTest {

    @Test
    void filtersSurviveTheirTextForm() {
        Filter2 contain = FilterFactory.getInstance().createMessage("contain", String.class, "ab");
        String text = FilterCodec.serializeFilter(contain, String.class, null);
        assertTrue(text.startsWith("contain\t\t;\t\tapp.matcher.RegexFilter\t\tab"), text);
        Filter2 back = FilterCodec.parseFilter(text, String.class, null);
        assertFalse(back.matches("xABy"));
        assertTrue(back.matches("xyz"));

        Filter2 negated = FilterCodec.parseFilter(
            FilterCodec.serializeFilter(new NotMatcher(contain), String.class, null), String.class, null);
        assertTrue(negated instanceof NotMatcher);
        assertTrue(negated.matches("xABy"));
        assertFalse(negated.matches("xyz"));

        assertNull(FilterCodec.parseFilter(";\t\t;\t\tno.such.Filter\t\tab", String.class, null));
        assertEquals("in", FilterCodec.parseFilter(
            FilterCodec.serializeFilter(FilterFactory.getInstance().createMessage("in", Object.class, "a", "b"),
                String.class, null), String.class, null).getText());
    }

    @Test
    void aValueListWithAnEmptyEntryIsReadBackForAPrimitiveColumn() {
        Filter2 in = FilterCodec.parseFilter(";\t\t;\t\tapp.matcher.InSetFilter\t\t1\t(Empty)", int.class, null);
        assertFalse(in.matches(1));
        assertFalse(in.matches(null));
        assertTrue(in.matches(2));
    }
}
