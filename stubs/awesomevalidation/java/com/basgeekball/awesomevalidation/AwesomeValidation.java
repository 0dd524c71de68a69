// Stand-in for the awesome-validation library (not served by Maven Central): only what the app calls.
package com.basgeekball.awesomevalidation;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Rules added per TextInputLayout; validate() checks them all in order, shows the first failing
 * rule's message on each layout and clears the error of layouts that pass.
 */
public class AwesomeValidation {

    private interface Rule {
        boolean passes(String text);
    }

    private static final class Entry {
        final TextInputLayout layout;
        final Rule rule;
        final String message;

        Entry(TextInputLayout layout, Rule rule, String message) {
            this.layout = layout;
            this.rule = rule;
            this.message = message;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    /**
     * This stub ignores the style and always shows errors on the layouts' error line, whereas the
     * library chooses its validator from the style it is given.
     */
    public AwesomeValidation(ValidationStyle style) {
    }

    private static String textOf(TextInputLayout layout) {
        return layout.getEditText() == null || layout.getEditText().getText() == null
                ? "" : layout.getEditText().getText().toString();
    }

    public void addValidation(TextInputLayout layout, String regex, String message) {
        Pattern pattern = Pattern.compile(regex);
        entries.add(new Entry(layout, text -> pattern.matcher(text).matches(), message));
    }

    public void addValidation(TextInputLayout layout, TextInputLayout confirmation, String message) {
        entries.add(new Entry(confirmation, text -> text.equals(textOf(layout)), message));
    }

    public void addValidation(TextInputLayout layout, SimpleCustomValidation validation, String message) {
        entries.add(new Entry(layout, validation::compare, message));
    }

    public boolean validate() {
        boolean valid = true;
        List<TextInputLayout> failed = new ArrayList<>();
        for (Entry entry : entries) {
            if (failed.contains(entry.layout)) continue;
            if (entry.rule.passes(textOf(entry.layout))) {
                entry.layout.setError(null);
            } else {
                entry.layout.setError(entry.message);
                failed.add(entry.layout);
                valid = false;
            }
        }
        return valid;
    }
}
