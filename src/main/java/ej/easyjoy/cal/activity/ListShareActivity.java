package ej.easyjoy.cal.activity;

/**
 * Settings row "list of personal data shared": shows
 * assets/list_share.txt the way PrivacyHWActivity shows the privacy policy.
 */
public class ListShareActivity extends PrivacyHWActivity {

  @Override
  protected String getAssetName() {
    return "list_share.txt";
  }
}
