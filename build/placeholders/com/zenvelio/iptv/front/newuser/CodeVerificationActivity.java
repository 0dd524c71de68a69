package com.zenvelio.iptv.front.newuser;

public class CodeVerificationActivity extends androidx.appcompat.app.AppCompatActivity {
}
