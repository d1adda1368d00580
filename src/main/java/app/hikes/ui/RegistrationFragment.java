/*
 * Runs the user registration form. The register button validates every field, builds a UserProfile
 * and posts it to RegistrationViewModel.requests, whose results are observed from
 * onActivityCreated. requestPending marks an outstanding request and is saved and restored, so
 * onViewCreated can show the progress container again after recreation. The host activity must
 * implement RegistrationHost, and formViews exists only between onViewCreated and onDestroyView.
 */
package app.hikes.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.backpack.sync.HikeUtils;
import app.viewmodel.RegistrationViewModel;
import app.compat.CompatActivity;
import org.oblarel.R;
import org.oblarel.data.UserProfile;

/** Registration form fragment. */
public class RegistrationFragment extends androidx.fragment.app.Fragment
    implements View.OnClickListener, View.OnFocusChangeListener {
  /** Indicates whether a registration request is active. */
  public boolean requestPending;
  /**
   * Host activity, set in onAttach and cleared in onDetach.
   */
  public RegistrationHost listener;
  /**
   * Null outside the view lifecycle; setProgressVisible and onFocusChange return early in that
   * case.
   */
  public RegistrationFormViews formViews;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.registration_fragment, container, false);
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // getActivity() must return a CompatActivity or this cast throws; a missing support bar just skips the
    // title.
    CompatActivity appBar = (CompatActivity) getActivity();
    ActionBar actionBar = appBar.getSupportBar();
    if (actionBar != null) {
      actionBar.setTitle(R.string.registration_ab_title);
    }
    RegistrationViewModel viewModel =
        (RegistrationViewModel)
            new ViewModelProvider((ViewModelStoreOwner) this).get(RegistrationViewModel.class);
    // Observed with the view lifecycle owner, so the observer stops with the view; it receives
    // this fragment to act on the results.
    viewModel.results.observe(
        getViewLifecycleOwner(), new com.mapbox.common.location.compat.a_2(25, this));
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    // The interface check runs before the cast that assigns listener.
    HikeUtils.requireImplementation(RegistrationHost.class, context);
    this.listener = (RegistrationHost) context;
  }

  /**
   * requestPending survives recreation through "key_request_pending", so onViewCreated can show the progress
   * again while a request is outstanding.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      requestPending = savedInstanceState.getBoolean("key_request_pending");
    }
  }

  @Override
  public final void onDestroyView() {
    formViews = null;
    super.onDestroyView();
  }

  @Override
  public final void onDetach() {
    this.listener = null;
    super.onDetach();
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    // Only the pending flag is written to the saved state.
    outState.putBoolean("key_request_pending", requestPending);
  }

  @Override
  public final void onViewCreated(View thisView, Bundle savedInstanceState) {
    formViews = new RegistrationFormViews(thisView);
    formViews.registerButton.setOnClickListener(this);
    formViews.confirmPasswordField.setOnFocusChangeListener(this);
    // Restores the progress display for a request still outstanding from before recreation.
    if (requestPending) setProgressVisible(true);
  }

  /**
   * Compares the two fields as strings. On a mismatch it sets an error on the confirmation field
   * and, when setFocus is true, moves focus there. It returns true on a match, including when both
   * fields are empty.
   */
  public final boolean validatePasswords(boolean setFocus) {
    Editable password = formViews.passwordField.getText();
    Editable confirmation = formViews.confirmPasswordField.getText();
    if (!password.toString().equals(confirmation.toString())) {
      formViews.confirmPasswordField.setError(
          getString(R.string.registration_error_confirm_password));
      if (setFocus) formViews.confirmPasswordField.requestFocus();
      return false;
    } else {
      return true;
    }
  }

  public final void setProgressVisible(boolean visible) {
    if (formViews == null) return;
    if (visible) {
      // 0 is VISIBLE and 8 is GONE; GONE frees the container's layout space.
      formViews.progressContainer.setVisibility(0);
    } else {
      formViews.progressContainer.setVisibility(8);
    }
  }

  @Override
  public final void onClick(View view) {
    if (view == formViews.registerButton) {
      boolean allFieldsValid;
      // Validate fields before attempting to register user.
      allFieldsValid = HikeUtils.validateNotEmpty(formViews.postalCodeField, getString(R.string.input_missing_error_text));
      allFieldsValid = HikeUtils.validateNotEmpty(formViews.lastNameField, getString(R.string.input_missing_error_text))
          && allFieldsValid;
      allFieldsValid = HikeUtils.validateNotEmpty(formViews.firstNameField, getString(R.string.input_missing_error_text))
          && allFieldsValid;
      allFieldsValid = HikeUtils.validateNotEmpty(formViews.screennameField, getString(R.string.input_missing_error_text))
          && allFieldsValid;
      allFieldsValid = HikeUtils.validateNotEmpty(formViews.confirmPasswordField, getString(R.string.input_missing_error_text))
          && allFieldsValid;
      // The password match runs with focus requested, so a mismatch moves focus to the
      // confirmation field.
      allFieldsValid = validatePasswords(true) && allFieldsValid;
      allFieldsValid = HikeUtils.validateNotEmpty(formViews.passwordField, getString(R.string.input_missing_error_text))
          && allFieldsValid;
      allFieldsValid = HikeUtils.validateNotEmpty(formViews.emailField, getString(R.string.input_missing_error_text))
          && allFieldsValid;
      if (allFieldsValid) {
        // Register user.
        Editable password = formViews.passwordField.getText();
        Editable screenname = formViews.screennameField.getText();
        Editable email = formViews.emailField.getText();
        Editable firstName = formViews.firstNameField.getText();
        Editable lastName = formViews.lastNameField.getText();
        Editable postalCode = formViews.postalCodeField.getText();
        boolean trailNews = formViews.trailNewsCheckBox.isChecked();
        boolean trailAction = formViews.trailActionCheckBox.isChecked();
        boolean families = formViews.familiesCheckBox.isChecked();
        UserProfile profile = new UserProfile();
        profile.setPassword(password.toString());
        profile.setScreenname(screenname.toString());
        profile.setFirstName(firstName.toString());
        profile.setLastName(lastName.toString());
        profile.setEmail(email.toString());
        profile.setPostalCode(postalCode.toString());
        profile.setFamiliesSignup(families);
        profile.setTrailactionSignup(trailAction);
        profile.setTrailnewsSignup(trailNews);
        // Progress and requestPending are set before the profile is posted, so a recreation in
        // between still shows progress.
        setProgressVisible(true);
        requestPending = true;
        RegistrationViewModel viewModel =
            (RegistrationViewModel)
                new ViewModelProvider((ViewModelStoreOwner) this).get(RegistrationViewModel.class);
        // Setting requests hands the profile to the view model; the outcome arrives through the
        // results observer registered in onActivityCreated.
        viewModel.requests.setValue(profile);
      }
    }
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    if (formViews == null) return;
    // Only losing focus on the confirmation field runs the match check, and it does not pull focus
    // back.
    if (!hasFocus) {
      if (view == formViews.confirmPasswordField) {
        validatePasswords(false);
      }
    }
  }
}
