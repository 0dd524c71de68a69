package com.zenvelio.iptv.front.newuser;

public class NewUserActivity extends androidx.appcompat.app.AppCompatActivity {
}
