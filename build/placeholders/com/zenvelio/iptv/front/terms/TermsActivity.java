package com.zenvelio.iptv.front.terms;

public class TermsActivity extends androidx.appcompat.app.AppCompatActivity {
}
