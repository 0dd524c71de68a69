package com.zenvelio.iptv.front.login;

public class LoginActivity extends androidx.appcompat.app.AppCompatActivity {
}
