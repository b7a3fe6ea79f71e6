/*
 * Shows a layout chosen by the int extra "layout_res_id". Its click handlers read a phone number,
 * email address or URL from the clicked view's tag and pass it to the dialer, an email app or a
 * browser.
 */
package nz.co.zenteto.app_component.main_menu.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import nz.co.zenteto.BaseActivity;

import androidx.core.net.UriKt;

import nz.co.zenteto.R;

public class SimpleContentActivity extends BaseActivity {

 public void sendEmail(String emailAddress, String subject, String message) {

  // ACTION_SENDTO with a mailto: URI limits the choice to email apps, and the address goes in
  // EXTRA_EMAIL as a one-element array.
  Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));

  intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
  intent.putExtra(Intent.EXTRA_SUBJECT, subject);
  intent.putExtra(Intent.EXTRA_TEXT, message);

  startActivity(intent);
 }

 public void call(View view) {
  // ACTION_DIAL only fills in the number in the dialer; it does not place the call.
  startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + view.getTag())));
 }

 public void email(View view) {
  // Opens a blank email whose only content is the address from the tag.
  sendEmail(String.valueOf(view.getTag()), "", "");
 }


 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  int layout_res_id = getIntent().getIntExtra("layout_res_id", 0);

  // Only a positive id is used as the content view; when the extra is missing, the default 0 sets
  // no layout.
  if (layout_res_id > 0) {
   setContentView(layout_res_id);
  }

  setSupportActionBar((Toolbar) findViewById(R.id.tbToolbar));
  getSupportActionBar().setDisplayHomeAsUpEnabled(true);
 }

 public void openBrowser(View view) {

  Intent launchBrowser = new Intent(Intent.ACTION_VIEW, UriKt.toUri(String.valueOf(view.getTag())));
  launchBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  startActivity(launchBrowser);
 }
}
