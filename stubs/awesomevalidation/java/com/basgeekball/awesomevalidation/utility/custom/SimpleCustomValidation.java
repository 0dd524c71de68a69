// Stand-in for the awesome-validation library (not served by Maven Central): only what the app calls.
package com.basgeekball.awesomevalidation.utility.custom;

/** A rule written by the caller: true when the field's text is valid. */
public interface SimpleCustomValidation {
    boolean compare(String input);
}
