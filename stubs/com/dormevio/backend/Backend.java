/*
 * Part of the backend stand-in (see BackendServer): starts it with every area that the app's
 * jobs reach. An area of the app adds its endpoints with one class (an Area) and one line here.
 * Run on its own (main), it prints the host for the app's HOST setting and serves until stopped.
 */
package com.dormevio.backend;

import com.dormevio.backend.areas.AccountArea;
import com.dormevio.backend.areas.AppArea;
import com.dormevio.backend.areas.ClipArea;
import com.dormevio.backend.areas.FeedArea;
import com.dormevio.backend.areas.ContribArea;
import com.dormevio.backend.areas.LockArea;
import com.dormevio.backend.areas.LaunchArea;
import com.dormevio.backend.areas.LocationArea;
import com.dormevio.backend.areas.CommentArea;
import com.dormevio.backend.areas.CorporateArea;
import com.dormevio.backend.areas.MediaArea;
import com.dormevio.backend.areas.MemberArea;
import com.dormevio.backend.areas.TopicArea;
import com.dormevio.backend.areas.SearchArea;
import com.dormevio.backend.areas.ShareArea;
import com.dormevio.backend.areas.TicketArea;
import com.dormevio.backend.areas.UserArea;
import com.dormevio.backend.areas.WebArea;

import java.io.IOException;

public final class Backend {

    private Backend() {
    }

    public static BackendServer start() throws IOException {
        return new BackendServer(new BackendData())
                .with(new AppArea())
                .with(new MemberArea())
                .with(new UserArea())
                .with(new ClipArea())
                .with(new WebArea())
                .with(new LockArea())
                .with(new LaunchArea())
                .with(new AccountArea())
                .with(new CommentArea())
                .with(new TopicArea())
                .with(new SearchArea())
                .with(new FeedArea())
                .with(new ShareArea())
                .with(new LocationArea())
                .with(new MediaArea())
                .with(new TicketArea())
                .with(new CorporateArea())
                .with(new ContribArea())
                .start();
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start();
        System.out.println("backend stand-in on " + server.getHost());
        Thread.currentThread().join();
    }
}
