package com.zenvelio.iptv.front.password;

public class PasswordChangeActivity extends androidx.appcompat.app.AppCompatActivity {
}
