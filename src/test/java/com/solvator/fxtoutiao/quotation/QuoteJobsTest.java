package com.solvator.fxtoutiao.quotation;

import static com.solvator.fxtoutiao.quotation.QuoteTestKit.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvator.fxtoutiao.cache.FlagCache;
import com.solvator.fxtoutiao.quotation.model.Symbol;
import com.solvator.fxtoutiaobase.socket.AppSocket;
import com.solvator.fxtoutiaobase.socket.SocketTestKit;
import com.solvator.fxtoutiaobase.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QuoteJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = SocketTestKit.startServer(app, QuoteTestKit.writeData(tmp.newFolder()));
        UserManager.getInstance().setUserModel(null);
    }

    @After
    public void tearDown() {
        AppSocket.getInstance().realse();
        server.stop();
    }

    @Test
    public void afterTheSocketConnectsTheSymbolsAreLoadedAndClassified() throws Exception {
        FlagCache.setString(app, "customSymbolList", "[\"GBPUSD\",\"XAUUSD\"]");
        QuoteTestKit.connectAndLoad();

        QuotationManager manager = QuotationManager.getInstance();
        assertTrue(manager.isLoaded());
        assertEquals(Arrays.asList("AUDCAD", "EURUSD", "GBPUSD"), names(manager.getSymbolsByType(QuotationManager.TYPE_GENERAL)));
        assertEquals(Arrays.asList("XAUUSD"), names(manager.getSymbolsByType(QuotationManager.TYPE_METAL)));
        assertEquals(Arrays.asList("USOIL"), names(manager.getSymbolsByType(QuotationManager.TYPE_CFD)));
        assertEquals(Arrays.asList("XAUUSD", "EURUSD", "USOIL"), names(manager.getOrderedSymbols()));
        assertEquals(Arrays.asList("GBPUSD", "XAUUSD"), names(manager.getSelectedSymbols()));
        Symbol eur = manager.getSymbol("EURUSD.m");
        assertEquals("欧元美元", eur.getChineseName());
        assertEquals("1.10000", eur.getBid());
        assertEquals("黄金", manager.getSymbol("XAUUSD").getChineseName());
        assertTrue(manager.getSymbol("XAUUSD").isUserSelected());
    }
}
