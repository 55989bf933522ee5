/*
 * Builds an encrypted log attachment off the main thread. doInBackground joins debug info, logcat
 * and in-memory logs, encrypts them into cache/logs, and returns a Uri for the file. onPostExecute
 * then hands that Uri to the fragment and releases its task reference.
 */
package app.ui;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;

import app.support.AppUtils;
import app.support.FilesCryptor;
import app.support.LogcatReader;
import app.support.MemoryLogTree;

import thefirefly.android.prod.R;

import timber.log.Timber;

class PrepareLogFileTask
  extends AsyncTask<Void, Void, Uri>
{
  /**
   * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
   * main thread.
   */
  private String fileName;
  final SendLogFragment fragment;
  
  PrepareLogFileTask(SendLogFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  protected Uri doInBackground(Void... params)
  {
    try
    {
      String logText = AppUtils.getDebugInfo() + "\n\nLogCat\n" + LogcatReader.read().toString() + "\n\nInternal Logs\n" + MemoryLogTree.getLogText();
      File logsDir = new File(fragment.requireActivity().getCacheDir(), "logs");
      // The name is firefly- plus the current milliseconds plus .logs, so each run writes a new
      // file.
      fileName = ("firefly-" + System.currentTimeMillis() + ".logs");
      File logFile = new File(logsDir, fileName);
      // The directory is created before encryptToFile writes into it.
      logsDir.mkdirs();
      FilesCryptor.encryptToFile(logText.getBytes(), logFile);
      return AppUtils.getFileUri(fragment.requireActivity(), logFile);
    }
    catch (Exception e)
    {
      // Any failure is only logged; returning null leaves the send button disabled in
      // onPostExecute.
      Timber.tag("SendLogFragment").w(e, "Error in executePrepareLogFileTask");
    }
    return null;
  }
  
  @Override
  protected void onPostExecute(Uri uri)
  {
    fragment.attachmentUri = uri;
    fragment.loadingContainer.setVisibility(View.INVISIBLE);
    // Send is enabled only when a Uri was produced.
    fragment.btnSend.setEnabled(fragment.attachmentUri != null);
    // Clearing the reference lets the fragment tell that no preparation is running.
    fragment.prepareTask = null;
    fragment.tvAttached.setText(fragment.getString(R.string.send_log__attached_x, fileName));
  }
}
