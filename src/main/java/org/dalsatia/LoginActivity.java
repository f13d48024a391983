/*
 * Asks for phone state and storage permissions without waiting for the answer. When the button is
 * pressed it checks that both fields are filled. It then looks the pair up in Sys_User with bound
 * arguments. A match copies three columns into Globals for later screens, opens MainActivity and
 * finishes this screen; a miss shows a red toast.
 */
package org.dalsatia;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import org.dalsatia.Database.Database;
import org.dalsatia.Utils.ExceptionHandler;
import org.dalsatia.Utils.Globals;

/**
 * The launcher: asks for the phone state and storage permissions, and logs a Sys_User in by name
 * and password before MainActivity opens.
 */
public class LoginActivity extends AppCompatActivity {

    EditText edt_user_name, edt_password;
    Button btn_login;
    Database db;
    SQLiteDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        // Request code 1. Nothing in this class reacts to the grant, so login works the same
        // whether or not the permissions were given.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        db = new Database(getApplicationContext());
        edt_user_name = findViewById(R.id.edt_user_name);
        edt_password = findViewById(R.id.edt_password);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Only the name is trimmed. Spaces typed in the password stay part of it, so "abc " does
        // not match "abc".
        String user_name = edt_user_name.getText().toString().trim();
        String password = edt_password.getText().toString();
        if (user_name.equals("")) {
            edt_user_name.setError(getString(R.string.usernameerror));
            return;
        }
        if (password.equals("")) {
            edt_password.setError(getString(R.string.passworderror));
            return;
        }
        database = db.getWritableDatabase();
        // Both values are bound as arguments and compared exactly. If several rows share the pair,
        // only the first one returned is used.
        Cursor cursor = database.rawQuery("SELECT user_id, User_Name, User_Code FROM Sys_User WHERE User_Name = ? AND User_Password = ?", new String[]{user_name, password});
        boolean found = cursor.moveToFirst();
        if (found) {
            // The user_id column goes to Globals.user_id_login, and User_Code goes to
            // Globals.user_id; save_order writes both of these into each order.
            Globals.user_id_login = cursor.getString(0);
            Globals.user_name = cursor.getString(1);
            Globals.user_id = cursor.getString(2);
        }
        // Closed before the found check so the cursor is released on both the success path and the
        // failure path.
        cursor.close();
        if (!found) {
            Globals.showToast(getApplicationContext(), getString(R.string.wrongpassword), Globals.txtSize, "#ffffff", "#e51f13", "short", Globals.gravity, 0, 0);
            return;
        }
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        // Finishing removes the login screen from the back stack, so Back from MainActivity leaves
        // the app instead of returning here.
        finish();
    }
}
