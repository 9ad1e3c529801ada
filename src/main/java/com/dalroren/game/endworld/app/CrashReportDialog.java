/*
 * Shows a crash dialog where the user can add a note, then sends the crash files stored on the SD
 * card to the server in the background. A submit click first appends the typed note to the file
 * named by the LAST_FILE extra, on the UI thread in onPreExecute, and only then does
 * doInBackground read each file in the crash directory. Each file is split into fields by SPLIT.
 * Files with fewer than three fields, from another app version, older than seven days, or accepted
 * by the server are deleted, while a failed upload keeps the file for a later run. Both buttons
 * send the user to the home screen and close the dialog.
 */
package com.dalroren.game.endworld.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.dalroren.game.constant.ApplicationConstant;
import com.dalroren.game.constant.UrlConstant;
import com.dalroren.game.endworldnew.R;
import com.dalroren.game.net.HttpClient;
import com.dalroren.game.net.HttpCode;
import com.dalroren.game.utils.StringUtils;
import com.dalroren.game.utils.ZDLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;

/**
 * 应用程序报错框类
 * 
 * @see Activity
 */
public class CrashReportDialog extends Activity implements View.OnClickListener {

  /**
   * Crash files sit directly in this directory; doInBackground lists it without recursion and
   * treats every entry as a report file.
   */
  public static final String CRASH_FILE_NAME_DIR = ApplicationConstant.SDCARD_PATH
                                                     + "/crash/";
  /**
   * Separator between the fields of a crash file; split takes it as a regular expression, but it
   * holds no metacharacters, so it matches literally.
   */
  public static final String SPLIT = ";\n\n\n;";
  /**
   * Intent extra key holding the path of the newest crash file, which receives the user's note.
   */
  public static final String LAST_FILE = "LAST_FILE";
  private EditText editText;
  /**
   * Path from the LAST_FILE extra; when it is null or empty the note is not saved.
   */
  private String lastFile;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, since Android rejects window feature requests once content
    // has been added.
    this.requestWindowFeature(Window.FEATURE_LEFT_ICON);
    this.setContentView(R.layout.crash_report_dialog);
    this.findViewById(R.id.app_crash_cancel).setOnClickListener(this);
    this.findViewById(R.id.app_crash_submit).setOnClickListener(this);
    editText = (EditText) this.findViewById(R.id.app_crash_context);
    this.getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
        android.R.drawable.ic_dialog_alert);
    final Intent intent = getIntent();
    this.lastFile = intent.getStringExtra(LAST_FILE);
  }

  @Override
  public void onClick(View v) {
    // Both buttons first send the user to the home screen; FLAG_ACTIVITY_NEW_TASK is needed to
    // start the home activity as its own task.
    Intent i = new Intent(Intent.ACTION_MAIN);
    i.addCategory(Intent.CATEGORY_HOME);
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(i);
    switch (v.getId()) {
    case R.id.app_crash_cancel:
      this.finish();
      break;
    case R.id.app_crash_submit:
      // execute() runs onPreExecute synchronously on this thread, so the note is written before
      // finish(); the upload itself continues after the activity closes.
      new MyAsynctask().execute();
      this.finish();
      break;
    }
  }

  private class MyAsynctask extends AsyncTask<String, Integer, Boolean> {
    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000; the long literals keep
     * the product in long arithmetic.
     */
    private static final long SEVEN_DAY = 7 * 24 * 60 * 60l * 1000l;

    @Override
    public void onPreExecute() {
      // Runs on the UI thread before doInBackground, so the note is appended to the crash file
      // before that file is read and uploaded.
      saveUserAdvise();
    }

    @Override
    public void onPostExecute(Boolean result) {
      // Shown after all files are processed, whatever the outcome, since doInBackground always
      // returns true.
      Toast.makeText(CrashReportDialog.this, R.string.dialog_toast_thank,
          Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Boolean doInBackground(String... arg0) {
      final File file = new File(CRASH_FILE_NAME_DIR);
      // listFiles returns null when the directory is missing or unreadable, which counts as
      // nothing to send.
      final File[] listFile = file.listFiles();
      if (listFile == null) {
        return true; // 没有错误日志
      }
      // Stays empty if the package lookup fails; files whose version field is not empty then fail
      // the version check and are deleted.
      String curVersion = "";
      try {
        final PackageManager pm = getPackageManager();
        final PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
        curVersion = pi.versionName;
      } catch (PackageManager.NameNotFoundException e) {
        ZDLog.e(e);
      }
      for (File f : listFile) {
        // The try is per file, so a file that fails to read or parse is logged and left in place
        // while the rest are still processed.
        try {
          ZDLog.d("submit file : " + f.getName());
          final String[] fileContent = parseFileContent(f);
          boolean delete;
          if (fileContent.length < 3) {
            delete = true; // 文件内容错误
          } else if (!curVersion.equals(fileContent[2])) {
            delete = true; // 不是当前应用程序版本的错误文件
          } else {
            long currentTime = System.currentTimeMillis();
            // Field 4 is the error time in epoch milliseconds; for example, a file written 8 days
            // ago gives a difference of 691,200,000, which is more than SEVEN_DAY, so it is
            // deleted unsent.
            long errtime = Long.parseLong(fileContent[4]);
            if (currentTime - errtime > SEVEN_DAY) {
              delete = true; // 如果文件存在7天以上，不上传该文件
            } else {
              // Deletes only when the server accepted the report or it had too few fields to send;
              // a failed request keeps the file for the next submission.
              delete = submitFileToService(fileContent);
            }
          }
          if (delete) {
            boolean deleted = f.delete();
            ZDLog.w("delete file : " + deleted);
          }
        } catch (Exception e) {
          ZDLog.e("An error occur in submiting...", e);
        }
      }
      ZDLog.w("all of file is submit.");
      return true;
    }

    @SuppressWarnings("resource")
    private String[] parseFileContent(File file) throws Exception {
      // Collects the whole file in chunks of up to 1024 bytes; read returns -1 at end of stream,
      // which ends the loop.
      final ByteArrayBuffer buffer = new ByteArrayBuffer(1024);
      FileInputStream fis = null;
      try {
        fis = new FileInputStream(file);
        final int BUFFER_SIZE = 1024;
        byte[] bytes = new byte[BUFFER_SIZE];
        int size = 0;
        while ((size = fis.read(bytes)) > 0) {
          buffer.append(bytes, 0, size);
        }
        // Decodes with the platform default charset.
        final String fileContent = new String(buffer.toByteArray());
        // split drops trailing empty strings, so a file that ends with the separator yields fewer
        // fields.
        return fileContent.split(SPLIT);
        /*
         * split : s_code, stackTrack, packageVersion, stackMachine,
         * error_time, user_content 0 s_code 错误代码 1 error_msg 错误原因 2 version
         * 当前应用程序版本 3 machine_info 当前用户手机信息 4 error_time 当前错误发生时间 5 user_story
         * 用户反馈内容
         */
      } catch (Exception e) {
        throw e;
      } finally {
        // Closes the stream whether parsing succeeded or not; a close failure is ignored so it
        // does not replace the parse result.
        if (fis != null) {
          try {
            fis.close();
          } catch (IOException e) {
            // ignore
          }
        }
      }
    }

    private boolean submitFileToService(String[] fileContent) {
      // A null array counts as zero fields; with fewer than 5 fields nothing is sent and true is
      // returned, so the caller deletes the file.
      final int length = fileContent == null ? 0 : fileContent.length;
      if (length >= 5) {
        final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("s_code", fileContent[0]));
        nameValuePairs.add(new BasicNameValuePair("error_msg", fileContent[1]));
        nameValuePairs.add(new BasicNameValuePair("version", fileContent[2]));
        nameValuePairs.add(new BasicNameValuePair("machine_info",
            fileContent[3]));
        // Field 5, the user's note, is optional; exactly five fields send an empty user_story.
        nameValuePairs.add(new BasicNameValuePair("user_story",
            (length == 5 ? "" : fileContent[5])));
        final StringBuilder requestUrl = new StringBuilder(
            UrlConstant.URL_SERVER_BASE);
        requestUrl.append(UrlConstant.url_error_report);
        // The returned Message carries the result code in what; on failure obj is logged as an
        // exception or through its toString.
        final Message m = HttpClient.requestHttpAndParseResponse(false, null,
            requestUrl.toString(), nameValuePairs, true, false);
        if (m.what != HttpCode.OK) {
          if (m.obj instanceof Exception) {
            Exception e = (Exception) m.obj;
            ZDLog.e("submit file occur error.", e);
          } else {
            ZDLog.e("submit file occur error." + m.obj.toString());
          }
          // False keeps the file so it is retried on a later submission.
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Appends the typed note to the newest crash file so it travels with that file's content when it
   * is read for upload. Returns early when there is no path or the note is empty; write errors are
   * logged, not passed on.
   */
  private void saveUserAdvise() {
    if (StringUtils.isEmpty(this.lastFile)) {
      return;
    }
    final String userAdvise = editText.getText().toString();
    if (StringUtils.isEmpty(userAdvise)) {
      return;
    }
    FileOutputStream fos = null;
    try {
      // Append mode keeps the crash data already in the file; the note's bytes use the platform
      // default charset.
      fos = new FileOutputStream(this.lastFile, true); // 追加
      fos.write(userAdvise.getBytes());
    } catch (Exception e) {
      ZDLog.e("An error occur in saving user adbvise...", e);
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          // ignore
        }
      }
    }
  }
}
