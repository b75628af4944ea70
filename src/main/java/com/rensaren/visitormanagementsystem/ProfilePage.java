/*
 * Shows the signed-in user's profile from the "Login" shared preferences and lets them edit
 * personal details, change their password, log out, or pick a new profile picture. onCreate copies
 * the cached preference values into fields and views, then wires each click target. The edit and
 * password dialogs validate input, copy it into activity fields, and start UpdateMyProfile or
 * UpdateMyPassword. Those tasks call ConnectionWeb off the main thread and, on success, write the
 * new values back to preferences and open a fresh ProfilePage. Picking a photo goes out through
 * startActivityForResult and comes back in onActivityResult, which shows the image and
 * Base64-encodes it as JPEG.
 */
package com.rensaren.visitormanagementsystem;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProfilePage extends AppCompatActivity {

    /**
     * Cached copies of the login preferences, filled in onCreate. The edit dialog overwrites the
     * personal ones before UpdateMyProfile reads them.
     */
    String UserDetailsID=null;
    String UserPersonalDetailsID=null;
    String RoleName=null;
    String HouseNumber=null;
    String FirstName=null;
    String LastName=null;
    String ContactNumber=null;
    String EmailID=null;
    String AadharNumber=null;
    String UserAddress=null;
    /**
     * Stored photo path, which may be relative or already absolute. onCreate resolves it into
     * fullimage.
     */
    String UserMediaFullSizeAddress=null;
    String BuildingName=null;
    String SocietyName=null;
    String CityName=null;
    /**
     * A single dialog shared by image decoding and both update tasks. It is created in onCreate,
     * so none of them may run before that.
     */
    private ProgressDialog progressdialog;
    /**
     * Prefix joined with "/" onto relative photo paths.
     */
    String baseurl="http://visitors.example";
    /**
     * Resolved photo URL. It stays null when no address is stored, and Picasso then shows only the
     * placeholder.
     */
    String fullimage=null;
    /**
     * Request code sent with the gallery intent and matched in onActivityResult to recognise the
     * picker's reply.
     */
    private static final int RESULT_LOAD_IMAGE = 1;

    ImageView myprofileimage,fullimageondialog;
    TextView textView_Name, textView_Role,housenumber,buildingname,
            txt_phoneP,txt_emailP,txt_addressP,txt_societynameP,txt_citynameP,txt_aadharP;

    TextView backarrow,text_addProfile ;
    EditText edit_FirstName,edit_LastName,edit_Phone,edit_Email,edit_Aadhar,edit_PreviousPassword,edit_NewPassword;
    Button  setImage,  submitUpdatesProfile,submitUpdatesPassword;

    /**
     * Raw text read from the edit dialog, kept so UpdateMyProfile.onPostExecute can save it to
     * preferences after the server accepts it.
     */
    String Fname=null;
    String Lname=null;
    String Pnumber=null;
    String eMail=null;
    String Aadhar=null;
    /**
     * A fresh task is built on every submit because an AsyncTask instance can be executed only
     * once.
     */
    private UpdateMyProfile updateMyProfile = null;
    private UpdateMyPassword updateMyPassword = null;
    String Password=null;
    String NewPassword=null;
    LinearLayout linear_resetPassword,linear_logout;
    /**
     * Users edit their own record here, so the modifier ID is the user's own UserDetailsID.
     */
    String ModifiedBy = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Stays null if the stream cannot be opened or decoded, and in that case the views are
        // left unchanged.
        Bitmap bitmap = null;
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null)
        {
            // Decoding runs on the main thread, so the progress dialog covers the time a large
            // image takes to decode.
            progressdialog.show();

            Uri selectedimage = data.getData();
            try
            {
                InputStream input = getContentResolver().openInputStream(selectedimage);
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            }
            catch (IOException e)
            {
                System.out.println(e.getMessage().toString());
            }
            // BitmapFactory.decodeStream returns null for data it cannot decode, so this check
            // also covers picks that are not images.
            if (bitmap != null)
            {
                myprofileimage.setImageBitmap(bitmap);
                // fullimageondialog is only assigned when the full-image dialog opens. The picker
                // is launched only from that dialog, so the field is already set by the time a
                // result arrives.
                fullimageondialog.setImageBitmap(bitmap);
                Log.w("Image Setted in","Done Loading Image");

                try
                {
                    // Reads back the bitmap just set on the view. That view now holds a
                    // BitmapDrawable, so the cast holds; any failure is caught and logged.
                    Bitmap      selectedImage = ((BitmapDrawable) myprofileimage.getDrawable()).getBitmap();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // JPEG at quality 90 of 100; the bytes are kept in byteArray as well as in
                    // their encoded form.
                    selectedImage.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    byteArray = baos.toByteArray();
                    // Base64.DEFAULT wraps the output with line breaks, so encodedImage is
                    // multi-line text.
                    encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                }
                catch (Exception ignored)
                {
                    Log.w("error","exception");
                }
            }
            progressdialog.dismiss();
        }
        else
        {
            System.out.println("Error Occured");
        }

    }
    /**
     * Encoded forms of the last picked image, overwritten on every successful pick.
     */
    private byte[] byteArray;
    private String encodedImage;
    @Override
    public void onBackPressed()
    {
        Intent i=new Intent(getApplicationContext(),HomePage.class);
        startActivity(i);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_page);


        // The progress dialog is created once and reused by every operation on this screen.
        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("Please Wait....");


        myprofileimage=(ImageView)findViewById(R.id.myprofileimage);
        textView_Name=(TextView)findViewById(R.id.textView_Name);
        textView_Role=(TextView)findViewById(R.id.textView_Role);
        housenumber=(TextView)findViewById(R.id.housenumber);
        buildingname=(TextView)findViewById(R.id.buildingname);

        txt_phoneP=(TextView)findViewById(R.id.txt_phoneP);
        txt_emailP=(TextView)findViewById(R.id.txt_emailP);
        txt_addressP=(TextView)findViewById(R.id.txt_addressP);
        txt_societynameP=(TextView)findViewById(R.id.txt_societynameP);
        txt_citynameP=(TextView)findViewById(R.id.txt_citynameP);
        txt_aadharP=(TextView)findViewById(R.id.txt_aadharP);

        backarrow=(TextView)findViewById(R.id.backarrow);
        text_addProfile=(TextView)findViewById(R.id.text_addProfile);

        linear_resetPassword=(LinearLayout)findViewById(R.id.linear_resetPassword);
        linear_logout=(LinearLayout)findViewById(R.id.linear_logout);


        //Shared Preferences
        SharedPreferences sharedPreferences = getSharedPreferences("Login",MODE_PRIVATE);
        // Missing keys fall back to null or "" depending on the call. LastName, HouseNumber,
        // BuildingName and ContactNumber default to empty text so they can be joined into labels.
        UserDetailsID=sharedPreferences.getString("UserDetailsID", null);
        UserPersonalDetailsID=sharedPreferences.getString("UserPersonalDetailsID",null);
        UserMediaFullSizeAddress=sharedPreferences.getString("UserMediaFullSizeAddress",null);
        FirstName=sharedPreferences.getString("FirstName", null);
        LastName=sharedPreferences.getString("LastName","");
        RoleName=sharedPreferences.getString("RoleName", null);
        HouseNumber=sharedPreferences.getString("HouseNumber","");
        BuildingName=sharedPreferences.getString("BuildingName","");
        ContactNumber=sharedPreferences.getString("ContactNumber","");
        EmailID=sharedPreferences.getString("EmailID",null);
        UserAddress=sharedPreferences.getString("UserAddress",null);
        SocietyName=sharedPreferences.getString("SocietyName",null);
        CityName=sharedPreferences.getString("CityName",null);
        Password=sharedPreferences.getString("Password",null);
        AadharNumber=sharedPreferences.getString("AadharNumber","00000000000");
        // Guarantees LastName is non-null before it is joined into the name label and dialog
        // title.
        if (LastName==null){LastName="";}
        ModifiedBy = UserDetailsID;

        if (UserMediaFullSizeAddress!=null)
        {
            // Stored addresses that already contain the server host are used as is; only relative
            // ones get baseurl prepended. For example, "media/u1.jpg" becomes baseurl +
            // "/media/u1.jpg".
            if (UserMediaFullSizeAddress.contains("http://visitors.example"))
            {
                fullimage=UserMediaFullSizeAddress;
            }
            else {
                fullimage = baseurl + "/" + UserMediaFullSizeAddress;
            }
        }

        // The user drawable shows while loading and stays if the load fails or fullimage is null.
        Picasso.with(ProfilePage.this).load(fullimage).placeholder(R.drawable.user).error(R.drawable.user).into(myprofileimage);

        textView_Name.setText(FirstName + " " + LastName);
        textView_Role.setText(RoleName);
        housenumber.setText("House No. " + HouseNumber);
        buildingname.setText(BuildingName);

        txt_phoneP.setText(ContactNumber);
        txt_emailP.setText(EmailID);
        txt_addressP.setText(UserAddress);
        txt_societynameP.setText(SocietyName);
        txt_citynameP.setText(CityName);
        txt_aadharP.setText(AadharNumber);


        // Opens a dialog prefilled with the cached values. On submit, fields are checked in order
        // and the first empty one gets a toast and focus, with no request sent. For example, first
        // name "A" and an empty last name show "Please fill Last name".
        text_addProfile.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Dialog dialog=new Dialog(ProfilePage.this,R.style.Dialog);
                dialog.setContentView(R.layout.dialogforeditmyprofile);
                dialog.setTitle("Edit Profile");
                dialog.setCancelable(true);

                edit_FirstName=(EditText) dialog.findViewById(R.id.edit_FirstName);
                edit_LastName=(EditText) dialog.findViewById(R.id.edit_LastName);
                edit_Phone=(EditText) dialog.findViewById(R.id.edit_Phone);
                edit_Email=(EditText) dialog.findViewById(R.id.edit_Email);
                edit_Aadhar=(EditText) dialog.findViewById(R.id.edit_Aadhar);

                edit_FirstName.setText(FirstName);
                edit_LastName.setText(LastName);
                edit_Phone.setText(ContactNumber);
                edit_Email.setText(EmailID);
                edit_Aadhar.setText(AadharNumber);


                submitUpdatesProfile =(Button)dialog.findViewById(R.id.submitUpdatesProfile);
                submitUpdatesProfile.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Fname=edit_FirstName.getText().toString();
                        Lname=edit_LastName.getText().toString();
                        Pnumber=edit_Phone.getText().toString();
                        eMail=edit_Email.getText().toString();
                        Aadhar=edit_Aadhar.getText().toString();


                        // equalsIgnoreCase("") is an emptiness test, so text made only of spaces
                        // passes.
                        if (Fname.equalsIgnoreCase(""))
                        {
                            Toast.makeText(ProfilePage.this, "Please fill First name", Toast.LENGTH_SHORT).show();
                            edit_FirstName.requestFocus();
                        }

                        else  if (Lname.equalsIgnoreCase(""))
                        {
                            Toast.makeText(ProfilePage.this, "Please fill Last name", Toast.LENGTH_SHORT).show();
                            edit_LastName.requestFocus();
                        }

                        else  if (Pnumber.equalsIgnoreCase(""))
                        {
                            Toast.makeText(ProfilePage.this, "Please fill Phone", Toast.LENGTH_SHORT).show();
                            edit_Phone.requestFocus();
                        }

                        else  if (eMail.equalsIgnoreCase(""))
                        {
                            Toast.makeText(ProfilePage.this, "Please fill Email", Toast.LENGTH_SHORT).show();
                            edit_Email.requestFocus();
                        }

                        else  if (Aadhar.equalsIgnoreCase(""))
                        {
                            Toast.makeText(ProfilePage.this, "Please fill Aadhar card number", Toast.LENGTH_SHORT).show();
                            edit_Aadhar.requestFocus();
                        }
                        else
                        {
                            // Activity fields are updated before the task starts because
                            // doInBackground reads them. They keep the new values even if the
                            // server rejects the update.
                            FirstName=Fname;
                            LastName=Lname;
                            ContactNumber=Pnumber;
                            EmailID=eMail;
                            AadharNumber=Aadhar;

                            updateMyProfile = new UpdateMyProfile();
                            updateMyProfile.execute();
                        }

                    }
                });


                dialog.show();

            }
        });

        // Opens HomePage without finishing this activity, unlike the back key path.
        backarrow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(getApplicationContext(),HomePage.class);
                startActivity(intent);
            }
        });


        // Password dialog: both fields must be non-empty, and the old password must match the
        // stored value before any request is made.
        linear_resetPassword.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Dialog dialog=new Dialog(ProfilePage.this,R.style.Dialog);
                dialog.setContentView(R.layout.dialogforresetpassword);
                dialog.setTitle("Edit Profile");
                dialog.setCancelable(true);

                edit_PreviousPassword=(EditText) dialog.findViewById(R.id.edit_PreviousPassword);
                edit_NewPassword=(EditText) dialog.findViewById(R.id.edit_NewPassword);


                submitUpdatesPassword =(Button)dialog.findViewById(R.id.submitUpdatesPassword);
                submitUpdatesPassword.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                       String oldPasss=edit_PreviousPassword.getText().toString();
                        NewPassword=edit_NewPassword.getText().toString();


                         if (oldPasss.equalsIgnoreCase(""))
                        {
                            Toast.makeText(ProfilePage.this, "fill Previous Password", Toast.LENGTH_SHORT).show();
                           edit_PreviousPassword.requestFocus();
                        }
                        else  if (NewPassword.equalsIgnoreCase(""))
                        {
                            Toast.makeText(ProfilePage.this, "Fill New Password", Toast.LENGTH_SHORT).show();
                            edit_NewPassword.requestFocus();
                        }
                         else  if (! Password.equalsIgnoreCase(LoginActivity.passwordHash(oldPasss, UserDetailsID)))
                        {
                            Toast.makeText(ProfilePage.this, "Previous password not match !", Toast.LENGTH_SHORT).show();
                            edit_PreviousPassword.requestFocus();
                        }else
                        {

                            updateMyPassword = new UpdateMyPassword();
                            updateMyPassword.execute();
                        }

                    }
                });


                dialog.show();

            }
        });


        // Removes the session keys and then clears the whole "Login" file, applying the change
        // asynchronously. It then starts LoginActivity in a new task with the old task cleared, so
        // back cannot return to this screen.
        linear_logout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                SharedPreferences settings = getSharedPreferences("Login", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.remove("UserDetailsID");
                editor.remove("UserPersonalDetailsID");
                editor.remove("UserName");
                editor.remove("Password");
                editor.remove("RoleMasterID");
                editor.remove("ModuleMasterID");
                editor.remove("RoleName");
                editor.remove("RoleOrder");
                editor.remove("ModuleName");
                editor.remove("SocietyMasterID");
                editor.remove("BuldingMasterID");
                editor.remove("HouseNumber");
                editor.remove("FirstName");
                editor.remove("LastName");
                editor.remove("ContactNumber");
                editor.remove("EmailID");
                editor.remove("AadharNumber");
                editor.remove("UserAddress");
                editor.remove("UserMediaThumbnailAddress");
                editor.remove("IsProprietor");
                editor.remove("IsStaff");
                editor.remove("BuildingName");
                editor.remove("BuldingNumber");
                editor.remove("SocietyName");
                editor.remove("SocietyCode");
                editor.remove("SocietyAddress");
                editor.remove("SocietyOrder");
                editor.remove("CityName");
                editor.remove("StateName");
                // clear() drops every key in this preferences file, including any not removed by
                // name above.
                editor.clear();
                editor.apply();

                Intent myIntent = new Intent(ProfilePage.this, LoginActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(myIntent);
                Toast.makeText(getApplicationContext(),"You have successfully logout",Toast.LENGTH_LONG).show();

            }
        });

        //on click of Profile
        myprofileimage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {


                final Dialog dialog=new Dialog(ProfilePage.this);
                dialog.setContentView(R.layout.dialogforfullprofilrimage);
                dialog.setCancelable(true);

                // The dialog title is the cached full name, which changes after a successful
                // profile edit.
                dialog.setTitle(FirstName + " "+LastName);
                fullimageondialog = (ImageView) dialog.findViewById(R.id.fullimage);
                setImage =(Button) dialog.findViewById(R.id.setImage);
                Picasso.with(ProfilePage.this)
                        .load(fullimage)
                        .placeholder(R.drawable.user)
                        .error(R.drawable.user)
                        .into(fullimageondialog);

                // Tapping the full image opens the gallery to pick a new one
                fullimageondialog.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The picker launches only while external storage reports MEDIA_MOUNTED;
                        // otherwise the tap does nothing.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)&& !Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING))
                        {
                            Intent imgintent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // The reply comes back in onActivityResult under RESULT_LOAD_IMAGE.
                            startActivityForResult(imgintent, RESULT_LOAD_IMAGE);
                        }
                    }
                });

                setImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                    }
                });

                dialog.show();



            }
        });
    }


    /**
     * Shows a non-cancelable progress dialog and calls ConnectionWeb with UserDetailsID,
     * NewPassword, ModifiedBy and a procedure name on a background thread. On success it stores
     * the new hash, shows a toast and opens a fresh ProfilePage. On failure it shows a toast and
     * leaves everything unchanged.
     */
    private class UpdateMyPassword extends AsyncTask<Void, Void, Boolean>
    {
        @Override
        protected void onPreExecute()
        {
            // setCancelable(false) stops the user from dismissing the wait dialog while the
            // request is running.
            progressdialog.show();
            progressdialog.setCancelable(false);
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            boolean Done = false;
            // The boolean from ConnectionWeb is the task's only result, and it decides which
            // branch onPostExecute takes.
            Done = ConnectionWeb.UserDetails_Update_Password_ForMob(UserDetailsID, NewPassword, ModifiedBy, "UserDetails_Update_Password_UserDetails_ForMob");
            if (Done)
            {
                Done = true;
            }
            else
            {
                Done = false;
            }
            return Done;
        }

        @Override
        protected void onPostExecute(final Boolean Done)
        {
            progressdialog.dismiss();
            try
            {
                // The saved value must be built exactly as in the old-password check, with
                // LoginActivity.passwordHash and UserDetailsID, or the next change on this screen
                // would fail to match.
                if(Done)
                {
                    SharedPreferences sp = getSharedPreferences("Login",MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("Password",LoginActivity.passwordHash(NewPassword, UserDetailsID));   editor.commit();
                    editor.commit();

                    Toast.makeText(getApplicationContext(),"Password changed Successfully ",Toast.LENGTH_LONG).show();

                    // Starts a new ProfilePage without finishing this one. The new instance
                    // rereads preferences in its onCreate.
                    Intent intent=new Intent(getApplicationContext(),ProfilePage.class);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Please check data Or Some Data matching",Toast.LENGTH_LONG).show();
                }

            }
            catch (Exception e)
            {
                // Exceptions in this handler are swallowed; the progress dialog has already been
                // dismissed above.
                e.toString();
            }
        }
    }

    /**
     * Same flow as UpdateMyPassword, but it sends the edited personal fields together with both
     * user IDs.
     */
    private class UpdateMyProfile extends AsyncTask<Void, Void, Boolean>
    {
        @Override
        protected void onPreExecute()
        {
            progressdialog.show();
            progressdialog.setCancelable(false);
            super.onPreExecute();


        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            boolean Done = false;
            // Reads the activity fields set by the submit handler; they are assigned before
            // execute() is called.
            Done = ConnectionWeb.UserDetails_Update_UserPersonalDetails_ForMob(UserPersonalDetailsID,UserDetailsID,FirstName,LastName,ContactNumber,EmailID,AadharNumber,"UserDetails_Update_UserPersonalDetails_ForMob");
            if (Done)
            {
                Done = true;
            }
            else
            {
                Done = false;
            }
            return Done;
        }

        @Override
        protected void onPostExecute(final Boolean Done) {
            progressdialog.dismiss();
            try
            {
                // On failure only a toast is shown, while the activity fields keep the edited
                // values.
                if(Done)
                {
                    SharedPreferences sp = getSharedPreferences("Login",MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    // Saves the edited values so the restarted ProfilePage, and any other screen
                    // that reads "Login", shows them. AadharNumber was set equal to Aadhar in the
                    // submit handler, so both hold the same text.
                    editor.putString("FirstName",Fname);   editor.putString("LastName",Lname);
                    editor.putString("ContactNumber",Pnumber);   editor.putString("EmailID",eMail);
                    editor.putString("AadharNumber",AadharNumber);
                    editor.commit();
                    editor.commit();

                    Toast.makeText(getApplicationContext()," Profile Updated Successfully ",Toast.LENGTH_LONG).show();

                    // The fresh instance rebuilds the labels from the preferences just committed.
                    Intent intent=new Intent(getApplicationContext(),ProfilePage.class);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Please check data Or Some Data matching",Toast.LENGTH_LONG).show();
                }

            }
            catch (Exception e)
            {
                // Exceptions are ignored, so a failure after commit still leaves the preferences
                // updated.
                e.toString();
            }
        }
    }


}
