package ej.easyjoy.cal.activity;

/**
 * Settings row "list of personal data collected": shows
 * assets/list_collect.txt the way PrivacyHWActivity shows the privacy policy.
 */
public class ListCollectActivity extends PrivacyHWActivity {

  @Override
  protected String getAssetName() {
    return "list_collect.txt";
  }
}
