// Stand-in for the awesome-validation library (not served by Maven Central): only what the app calls.
package com.basgeekball.awesomevalidation;

/** Where validation errors are shown; the app uses the error line of TextInputLayout. */
public enum ValidationStyle {
    TEXT_INPUT_LAYOUT
}
