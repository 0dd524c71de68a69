package com.zenvelio.iptv.front.terms;

public class TermsAndPrivacyActivity extends androidx.appcompat.app.AppCompatActivity {
}
