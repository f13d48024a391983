/*
 * Shows an about screen with a toolbar title and the installed app's version name. Both the
 * toolbar back icon and the system back button return to MainActivity the same way: they show a
 * non-cancelable wait dialog, then start MainActivity on a new thread, dismiss the dialog and
 * finish this activity so it is dropped from the back stack.
 */
package org.dalsatia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AboutUsActivity extends AppCompatActivity {

    TextView txt_version;
    TextView txt_date;
    ProgressDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.aboutus));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp_mdpi);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog = new ProgressDialog(AboutUsActivity.this);
                // Non-cancelable, so a back press cannot close the dialog while the thread is
                // still launching MainActivity.
                pDialog.setCancelable(false);
                pDialog.setMessage(getString(R.string.Wait_msg));
                pDialog.show();
                new Thread() {
                    public void run() {
                        Intent intent = new Intent(AboutUsActivity.this, MainActivity.class);
                        startActivity(intent);
                        pDialog.dismiss();
                        finish();
                    }
                }.start();
            }
        });

        txt_version = findViewById(R.id.txt_version);
        txt_date = findViewById(R.id.txt_date);

        try {
            // Flag 0 asks for only the basic package info; the version name is appended to the
            // localized label.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            txt_version.setText(getString(R.string.versionname)+pinfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not call super, so the default finish is replaced by the same return-to-MainActivity
     * sequence as the toolbar icon.
     */
    public void onBackPressed() {
        pDialog = new ProgressDialog(AboutUsActivity.this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.Wait_msg));
        pDialog.show();
        new Thread() {
            public void run() {
                Intent i = new Intent(AboutUsActivity.this,MainActivity.class);
                startActivity(i);
                pDialog.dismiss();
                finish();
            }
        }.start();
    }
}
