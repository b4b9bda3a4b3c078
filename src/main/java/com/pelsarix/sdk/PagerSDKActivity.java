/*
 * Hosts the SDK's screens in one activity. A static factory builds an intent that names a Screen
 * and carries its extras. onCreate checks that the SDK is initialized and the shared session is
 * valid, then initializeActivity reads the screen state and changeScreen swaps the matching
 * fragment into R.id.sdk_content. Fragments report back through the listener interfaces, which
 * either move between the encounter creation and encounter screens or end the activity with a
 * result intent. The session listener is registered only between onResume and onPause, and screen
 * state survives recreation through onSaveInstanceState.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public final class PagerSDKActivity extends PagerActivity
    implements
    SessionListener,
    EncounterCreationFragment.EncounterCreationListener,
    TermsOfServiceAcceptFragment.TermsAndConditionsAcceptedListener,
    DocumentFragment.DocumentAcceptedListener,
    EncounterFragment.EncounterFinishedListener,
    AppointmentActionListener {
  /**
   * These keys are shared by the intent factories, both branches of initializeActivity and
   * onSaveInstanceState, so each must keep the same string everywhere it is read or written.
   */
  static final String EXTRA_TYPE_OF_SCREEN_KEY = "com.pelsarix.sdk:TYPE_OF_SCREEN";
  static final String EXTRA_ERROR_DATA_KEY = "com.pelsarix.sdk:ERROR_DATA";
  static final String EXTRA_ENCOUNTER_CONFIG = "com.pelsarix.sdk:ENCOUNTER_CONFIG";
  static final String EXTRA_APPOINTMENT_ID = "com.pelsarix.sdk:APPOINTMENT_ID";
  public static final String EXTRA_ENCOUNTER = "com.pelsarix.sdk:ENCOUNTER";
  public static final String EXTRA_ERROR_MESSAGE = "com.pelsarix.sdk:ERROR_MESSAGE";
  public static final String EXTRA_ERROR_CODE = "com.pelsarix.sdk:ERROR_CODE";
  /**
   * Result codes given to setResult: 3 comes from finishWithPagerException and 5 from
   * finishWithChatError, while a normal encounter end uses RESULT_OK.
   */
  public static final int RESULT_FAILED = 3;
  public static final int RESULT_FINISHED_WITH_ERROR = 5;
  static final String EXTRA_ERROR_SHOULD_FINISH = "com.pelsarix.sdk:ERROR_SHOULD_FINISH";
  /**
   * onNewIntent checks only for the presence of this extra and ignores its value.
   */
  static final String EXTRA_FINISH_SCREEN = "com.pelsarix.sdk:FINISH_SCREEN";
  /**
   * Chooses which fragment changeScreen shows; it is set from the intent or saved state, and later
   * by the goTo methods.
   */
  private Screen currentScreen;
  private Encounter currentEncounter;
  private EncounterConfig encounterConfig;
  private PagerErrorData errorData;
  /**
   * Handed to EncounterCreationFragment; the config intent sets it true and
   * onActionCreateEncounter sets it false.
   */
  private boolean errorShouldFinish = true;
  private String appointmentId;
  /**
   * Read from SDKProvider in onCreate only after the SDK is found initialized, so it stays null on
   * the early-finish path; onPause and onResume null-check it.
   */
  private PagerSession pagerSession;

  /**
   * Resuming an existing encounter. The encounter travels under the literal
   * "com.pelsarix.sdk.CURRENT_ENCOUNTER" key, which initializeActivity and onSaveInstanceState must
   * read and write with the same string.
   */
  static Intent createEncounterIntent(Context context, Encounter encounter) {
    return new Intent(context, PagerSDKActivity.class)
        .putExtra(EXTRA_TYPE_OF_SCREEN_KEY, Screen.ENCOUNTER.name())
        .putExtra("com.pelsarix.sdk.CURRENT_ENCOUNTER", encounter);
  }

  /**
   * Starting from a config opens the creation screen with errorShouldFinish set to true, unlike
   * onActionCreateEncounter, which reaches the same screen with it false.
   */
  static Intent createEncounterIntent(Context context, EncounterConfig encounterConfig) {
    return new Intent(context, PagerSDKActivity.class)
        .putExtra(EXTRA_TYPE_OF_SCREEN_KEY, Screen.ENCOUNTER_CREATION.name())
        .putExtra(EXTRA_ERROR_SHOULD_FINISH, true)
        .putExtra(EXTRA_ENCOUNTER_CONFIG, encounterConfig);
  }

  private void changeScreen() {
    // Each screen switch first pops the whole back stack (a null name with
    // POP_BACK_STACK_INCLUSIVE), so the new fragment replaces the content and nothing is left to
    // go back to inside the activity.
    clearBackStack();
    switch (currentScreen) {
      case ENCOUNTER_CREATION:
        showEncounterCreationFragment();
        break;
      case ENCOUNTER:
        showEncounterFragment();
        break;
      case APPOINTMENT_HISTORY:
        showAppointmentHistoryFragment();
        break;
      case ENCOUNTER_HISTORY:
        showEncounterHistoryFragment();
        break;
      case APPOINTMENT_DETAIL:
        showAppointmentDetailFragment();
        break;
      // A Screen value without a case here fails at once instead of leaving the content area
      // empty.
      default:
        throw new IllegalStateException("State not valid");
    }
  }

  private void clearBackStack() {
    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }

  static Intent createAppointmentDetailIntent(Context context, String appointmentId) {
    return new Intent(context, PagerSDKActivity.class)
        .putExtra(EXTRA_TYPE_OF_SCREEN_KEY, Screen.APPOINTMENT_DETAIL.name())
        .putExtra(EXTRA_APPOINTMENT_ID, appointmentId);
  }

  static Intent createAppointmentHistoryIntent(Context context) {
    return new Intent(context, PagerSDKActivity.class)
        .putExtra(EXTRA_TYPE_OF_SCREEN_KEY, Screen.APPOINTMENT_HISTORY.name());
  }

  static Intent createEncounterHistoryIntent(Context context) {
    return new Intent(context, PagerSDKActivity.class)
        .putExtra(EXTRA_TYPE_OF_SCREEN_KEY, Screen.ENCOUNTER_HISTORY.name());
  }

  private EncounterCreationFragment findEncounterCreationFragment() {
    // The tag matches the one showEncounterCreationFragment passes to replaceFragment; the
    // instanceof check also yields null when no fragment has that tag.
    final Fragment fragment = getSupportFragmentManager().findFragmentByTag("EncounterCreationFragment");
    if (fragment instanceof EncounterCreationFragment) {
      return (EncounterCreationFragment) fragment;
    } else {
      return null;
    }
  }

  /**
   * The string becomes the error message with the fixed CHAT_FINISHED_WITH_ERROR code under result
   * 5, whereas finishWithPagerException takes both the message and the code from the exception.
   */
  private void finishWithChatError(String pagerException) {
    final Intent data = new Intent();
    data.putExtra(EXTRA_ERROR_MESSAGE, pagerException);
    data.putExtra(EXTRA_ERROR_CODE, PagerError.CHAT_FINISHED_WITH_ERROR);
    setResult(RESULT_FINISHED_WITH_ERROR, data);
    finish();
  }

  private void finishWithPagerException(PagerException pagerException) {
    final Intent data = new Intent();
    String errorMessage = pagerException.getLocalizedMessage();
    // The cast takes error() to be a PagerError; the code and the localized message go back to the
    // caller under RESULT_FAILED.
    PagerError pagerError = (PagerError) pagerException.error();
    data.putExtra(EXTRA_ERROR_MESSAGE, errorMessage);
    data.putExtra(EXTRA_ERROR_CODE, pagerError);
    setResult(RESULT_FAILED, data);
    finish();
  }

  private void finishWithSdkNotInitialized() {
    // Both this and finishWithSessionExpired wrap a fresh exception in a PagerException with a
    // fixed error code, so these failures leave through finishWithPagerException.
    SdkNotInitializeException exception = new SdkNotInitializeException();
    finishWithPagerException(new PagerException(PagerError.SDK_NOT_INITIALIZED, exception));
  }

  private void finishWithSessionExpired() {
    InvalidSessionException exception = new InvalidSessionException();
    finishWithPagerException(new PagerException(PagerError.EXPIRED_SESSION, exception));
  }

  private boolean fragmentHandledBackPress() {
    // The last entry of getFragments is taken as the front fragment. It gets the first chance to
    // consume the press, and either a false from it or no BackPressListener means falling through.
    List<Fragment> currentFragments = getSupportFragmentManager().getFragments();
    if (currentFragments.size() > 0) {
      Fragment currentFragment = currentFragments.get(currentFragments.size() - 1);
      if (currentFragment instanceof BackPressListener) {
        return ((BackPressListener) currentFragment).onBackPress();
      }
    }
    return false;
  }

  private void goToEncounterCreationFlow() {
    currentScreen = Screen.ENCOUNTER_CREATION;
    changeScreen();
  }

  private void goToEncounterScreen() {
    currentScreen = Screen.ENCOUNTER;
    changeScreen();
  }

  private void initToolbar() {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      if (Pager.pagerUITheme() != null &&
          Pager.pagerUITheme().pagerUIConfigToolbar().backIconDrawable() != null) {
        getSupportActionBar().setHomeAsUpIndicator(Pager.pagerUITheme().pagerUIConfigToolbar().backIconDrawable());
      }
    }
  }

  private void initializeActivity(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      final Intent intent = getIntent();
      // On a fresh start, all state comes from the launching intent. A missing screen extra makes
      // Screen.valueOf throw, and errorShouldFinish defaults to true.
      currentScreen = Screen.valueOf(intent.getStringExtra(EXTRA_TYPE_OF_SCREEN_KEY));
      currentEncounter = intent.getParcelableExtra("com.pelsarix.sdk.CURRENT_ENCOUNTER");
      encounterConfig = intent.getParcelableExtra(EXTRA_ENCOUNTER_CONFIG);
      errorData = intent.getParcelableExtra(EXTRA_ERROR_DATA_KEY);
      appointmentId = intent.getStringExtra(EXTRA_APPOINTMENT_ID);
      errorShouldFinish = intent.getBooleanExtra(EXTRA_ERROR_SHOULD_FINISH, true);
      // Only the fresh-start branch shows a fragment; after recreation the fragment manager
      // restores the fragment that was already there.
      changeScreen();
    } else {
      // On recreation, the screen falls back to ENCOUNTER when the key is absent.
      currentScreen = Screen.valueOf(savedInstanceState.getString(EXTRA_TYPE_OF_SCREEN_KEY, Screen.ENCOUNTER.name()));
      currentEncounter = savedInstanceState.getParcelable("com.pelsarix.sdk.CURRENT_ENCOUNTER");
      encounterConfig = savedInstanceState.getParcelable(EXTRA_ENCOUNTER_CONFIG);
      errorData = savedInstanceState.getParcelable(EXTRA_ERROR_DATA_KEY);
      appointmentId = savedInstanceState.getString(EXTRA_APPOINTMENT_ID);
      errorShouldFinish = savedInstanceState.getBoolean(EXTRA_ERROR_SHOULD_FINISH);
    }
  }

  private void replaceFragment(@IdRes int fragmentContainerId, Fragment fragment, String fragmentTag, boolean setPrimary) {
    final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

    // A null or empty tag replaces the content without a tag, so findFragmentByTag can find only
    // the creation and encounter fragments.
    if (StringUtils.isNullOrEmpty(fragmentTag)) {
      fragmentTransaction.replace(fragmentContainerId, fragment);
    } else {
      fragmentTransaction.replace(fragmentContainerId, fragment, fragmentTag);
    }

    if (setPrimary) {
      // Marking the fragment as primary navigation makes the fragment manager offer back-stack
      // pops to that fragment's child fragment manager first.
      fragmentTransaction.setPrimaryNavigationFragment(fragment);
    }

    // commit() is asynchronous, so the fragment is not yet attached when this method returns.
    fragmentTransaction.commit();
  }

  private void showAppointmentDetailFragment() {
    final AppointmentDetailFragment fragment = AppointmentDetailFragment.newInstance(appointmentId);
    replaceFragment(R.id.sdk_content, fragment, null, false);
  }

  private void showAppointmentHistoryFragment() {
    final AppointmentsFragment appointmentsFragment = AppointmentsFragment.newInstance();
    replaceFragment(R.id.sdk_content, appointmentsFragment, null, false);
  }

  private void showEncounterCreationFragment() {
    final EncounterCreationFragment fragment = EncounterCreationFragment.newInstance(encounterConfig, errorShouldFinish);
    replaceFragment(R.id.sdk_content, fragment, "EncounterCreationFragment", true);
  }

  private void showEncounterFragment() {
    final EncounterFragment fragment = EncounterFragment.newInstance(currentEncounter);
    replaceFragment(R.id.sdk_content, fragment, "EncounterFragment", true);
  }

  private void showEncounterHistoryFragment() {
    final EncounterHistoryFragment encounterHistoryFragment = EncounterHistoryFragment.newInstance();
    replaceFragment(R.id.sdk_content, encounterHistoryFragment, null, false);
  }

  @Override
  public void onActionCreateEncounter(EncounterConfig encounterConfig) {
    this.encounterConfig = encounterConfig;
    // When the user comes from an appointment action, the creation fragment receives false here,
    // whereas the config intent passes true.
    errorShouldFinish = false;
    goToEncounterCreationFlow();
  }

  @Override
  public void onActionGoToEncounter(EncounterConfig encounterConfig, Encounter encounter) {
    this.encounterConfig = encounterConfig;
    currentEncounter = encounter;
    goToEncounterScreen();
  }

  @Override
  public void onBackPressed() {
    // The activity's default back handling runs only when the front fragment did not consume the
    // press.
    if (!fragmentHandledBackPress()) {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pager_activity_sdk);

    // Finishing here returns at once, so the session check cannot set the result a second time.
    if (!Pager.isInitialized()) {
      finishWithSdkNotInitialized();
      return;
    }

    pagerSession = SDKProvider.pagerSession();
    // A missing or invalid session finishes with EXPIRED_SESSION before any fragment or toolbar is
    // set up.
    if (pagerSession == null || !pagerSession.isValid()) {
      finishWithSessionExpired();
    } else {
      initializeActivity(savedInstanceState);
      initToolbar();
    }
  }

  /**
   * Session encounter notifications are not acted on here; the fragment callbacks drive the screen
   * flow instead.
   */
  @Override
  public void onCreateEncounter(PagerSession pagerSession, Encounter encounter) {

  }

  @Override
  public void onDocumentAccepted() {
    final EncounterCreationFragment fragment = findEncounterCreationFragment();
    // The acceptance is forwarded only while the creation fragment is visible; once the encounter
    // screen has replaced it, the call does nothing.
    if (fragment != null && fragment.isVisible()) {
      fragment.documentsAccepted();
    }
  }

  @Override
  public void onEncounterCreationError(PagerException pagerException) {
    finishWithPagerException(pagerException);
  }

  @Override
  public void onEncounterEnd(Encounter encounter) {
    final Intent data = new Intent();
    data.putExtra(EXTRA_ENCOUNTER, encounter);
    // The finished encounter goes back under EXTRA_ENCOUNTER with RESULT_OK.
    setResult(RESULT_OK, data);
    finish();
  }

  @Override
  public void onEncounterEndWithError(String pagerException) {
    finishWithChatError(pagerException);
  }

  @Override
  public void onEncounterReady(Encounter encounter) {
    // The new encounter is stored before the switch so that showEncounterFragment builds the
    // encounter screen from it.
    currentEncounter = encounter;
    goToEncounterScreen();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent.hasExtra(EXTRA_FINISH_SCREEN)) {
      // Any redelivered intent carrying EXTRA_FINISH_SCREEN closes the activity with RESULT_OK and
      // no data intent.
      setResult(RESULT_OK);
      finish();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // The toolbar up arrow takes the same path as the system back button, including the front
      // fragment's chance to consume it.
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (pagerSession != null) {
      // Removing the listener here pairs with the add in onResume, so the session's list holds
      // this activity at most once.
      pagerSession.removeListener(this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Validity is checked again on each resume because an invalidation that happens while the
    // activity is paused is not delivered to it.
    if (pagerSession != null && pagerSession.isValid()) {
      pagerSession.addListener(this);
    } else {
      finishWithSessionExpired();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Writes the same keys that the restore branch of initializeActivity reads.
    outState.putString(EXTRA_TYPE_OF_SCREEN_KEY, currentScreen.name());
    outState.putParcelable("com.pelsarix.sdk.CURRENT_ENCOUNTER", currentEncounter);
    outState.putParcelable(EXTRA_ENCOUNTER_CONFIG, encounterConfig);
    outState.putParcelable(EXTRA_ERROR_DATA_KEY, errorData);
    outState.putBoolean(EXTRA_ERROR_SHOULD_FINISH, errorShouldFinish);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onSessionInvalid(PagerSession pagerSession) {
    // The session's invalidate calls this only while the activity is registered, that is, between
    // onResume and onPause.
    finishWithSessionExpired();
  }

  @Override
  public void onTermsAndConditionsAccepted() {
    final EncounterCreationFragment fragment = findEncounterCreationFragment();
    if (fragment != null && fragment.isVisible()) {
      fragment.termsOfServiceAccepted();
    }
  }

  @Override
  public void onUpdateEncounter(PagerSession pagerSession, Encounter encounter) {

  }
}
