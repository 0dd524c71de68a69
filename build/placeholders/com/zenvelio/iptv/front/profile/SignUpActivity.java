package com.zenvelio.iptv.front.profile;

public class SignUpActivity extends androidx.appcompat.app.AppCompatActivity {
}
