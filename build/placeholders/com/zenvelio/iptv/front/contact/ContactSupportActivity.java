package com.zenvelio.iptv.front.contact;

public class ContactSupportActivity extends androidx.appcompat.app.AppCompatActivity {
}
