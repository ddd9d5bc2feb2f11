/*
 * JavaFX controller for a login form: each button handler reads the username and password fields,
 * hands them to a new Client, and shows whatever string comes back in the result label, so
 * validation, network and error text all reach the user through that one label.
 */
package application;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;

import net.Client;

public class LoginController {

    @FXML
    private Label result;

    @FXML
    private PasswordField password;

    @FXML
    private Button login;
    @FXML
    private TextField username;
    @FXML
    private Button register;

    @FXML
    void registerAction(ActionEvent event) {
        String usernameText = this.username.getText();
        String passwordText = this.password.getText();
        Client c = new Client();
        // The reply may be a local validation message, the server's outcome or an I/O error
        // message; all are displayed unchanged.
        String res = c.insertUser(usernameText, passwordText);
        this.result.setText(res);
    }
    @FXML
    void loginAction(ActionEvent event) {
        String usernameText = this.username.getText();
        String passwordText = this.password.getText();
        Client c = new Client();
        String res = c.checkAccess(usernameText,passwordText);
        this.result.setText(res);

    }


}
