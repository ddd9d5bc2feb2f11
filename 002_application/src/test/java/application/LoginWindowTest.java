package application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextInputControl;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** Registers and logs in through the login window, against the real server of 001_net */
public class LoginWindowTest {

    private Scene scene;

    /** Runs the task on the JavaFX thread and waits for its result */
    private static <T> T onFx(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        Platform.runLater(future);
        return future.get(30, TimeUnit.SECONDS);
    }

    /** Fills the fields, fires the button and returns the result label's text */
    private String fire(String button, String user, String pass) throws Exception {
        return onFx(() -> {
            ((TextInputControl) scene.lookup("#username")).setText(user);
            ((TextInputControl) scene.lookup("#password")).setText(pass);
            ((Button) scene.lookup("#" + button)).fire();
            return ((Label) scene.lookup("#result")).getText();
        });
    }

    @Test
    void registerAndLogin() throws Exception {
        Thread server = new Thread(() -> net.Main.main(new String[0]));
        server.setDaemon(true);
        server.start();
        Platform.startup(() -> {});
        scene = onFx(() -> {
            Stage stage = new Stage();
            new Main().start(stage);
            return stage.getScene();
        });
        // waits until the server accepts connections
        for ( int i = 0; i < 100; i++ ) {
            try ( Socket s = new Socket("localhost", 8000) ) {
                break;
            } catch ( IOException e ) {
                Thread.sleep(100);
            }
        }
        String user = "carol" + System.nanoTime();
        assertEquals("Registered", fire("register", user, "secret1"));
        assertEquals("Invalid username", fire("register", user, "secret1"));
        assertEquals("Access", fire("login", user, "secret1"));
        assertEquals("Wrong username/password", fire("login", user, "secret2"));
    }
}
