package org.oblarel;

import org.junit.After;
import org.junit.Before;

import webservice.StandInService;

/** Runs each test against the stand-in web service, started fresh with the data file's state. */
public abstract class WebServiceTestBase extends AppTestBase {

    protected StandInService service;

    @Before
    public void startService() throws Exception {
        service = StandInService.start();
        service.reset();
    }

    @After
    public void stopService() {
        service.stop();
    }
}
