package com.zenvelio.iptv.front.newvod.mylist
