/*
 * Looks up every view of the registration form from one root. The six text fields are also indexed
 * by a path key such as "/email" or "/screenname" in fieldsByPath, so code holding such a key can
 * reach the matching EditText. The checkboxes, the register button and the progress container are
 * reachable only through their own fields.
 */
package app.hikes.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.HashMap;

import org.oblarel.R;

/**
 * Views of the registration form, resolved once from the inflated root. RegistrationFragment
 * clears its reference in onDestroyView and checks it for null before use.
 */
public final class RegistrationFormViews {
  /**
   * Filled once in the constructor; every key starts with a slash and names one field.
   */
  public final HashMap<String, EditText> fieldsByPath = new HashMap<>();
  public final View progressContainer;
  public final View registerButton;
  public final EditText screennameField;
  public final EditText passwordField;
  public final EditText confirmPasswordField;
  public final EditText postalCodeField;
  public final EditText emailField;
  public final EditText firstNameField;
  public final EditText lastNameField;
  public final CheckBox trailNewsCheckBox;
  public final CheckBox trailActionCheckBox;
  public final CheckBox familiesCheckBox;

  public RegistrationFormViews(View root) {
    progressContainer = root.findViewById(R.id.progressContainer);
    passwordField = root.findViewById(R.id.editPassword);
    confirmPasswordField = root.findViewById(R.id.editConfirmPassword);
    screennameField = root.findViewById(R.id.editScreenname);
    firstNameField = root.findViewById(R.id.editFirstName);
    lastNameField = root.findViewById(R.id.editLastName);
    emailField = root.findViewById(R.id.editEmailId);
    postalCodeField = root.findViewById(R.id.editPostalCode);
    trailNewsCheckBox = root.findViewById(R.id.checkboxTrailNewsSignup);
    trailActionCheckBox = root.findViewById(R.id.checkboxTrailActionSignup);
    familiesCheckBox = root.findViewById(R.id.checkboxFamiliesSignup);
    registerButton = root.findViewById(R.id.btnRegister);

    // The confirm-password field has no key, so only these six fields can be found through the
    // map.
    fieldsByPath.put("/email", emailField);
    fieldsByPath.put("/first_name", firstNameField);
    fieldsByPath.put("/last_name", lastNameField);
    fieldsByPath.put("/password", passwordField);
    fieldsByPath.put("/postal_code", postalCodeField);
    fieldsByPath.put("/screenname", screennameField);
  }
}
