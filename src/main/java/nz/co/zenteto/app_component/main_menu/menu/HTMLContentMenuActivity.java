/*
 * Shows the string resource whose id arrives in the int extra "html_content", rendered from HTML
 * in a text view below a toolbar with an up button. LinkMovementMethod makes the links in that
 * text tappable.
 */
package nz.co.zenteto.app_component.main_menu.menu;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import nz.co.zenteto.BaseActivity;

import nz.co.zenteto.R;

public class HTMLContentMenuActivity extends BaseActivity {
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_html_content);
  int html_content_id = getIntent().getIntExtra("html_content", 0);

  setSupportActionBar((Toolbar) findViewById(R.id.tbToolbar));
  getSupportActionBar().setDisplayHomeAsUpEnabled(true);

  ((TextView) findViewById(R.id.tvHTML)).setText(Html.fromHtml(getResources().getString(html_content_id)));
  ((TextView) findViewById(R.id.tvHTML)).setMovementMethod(LinkMovementMethod.getInstance());
 }
}
