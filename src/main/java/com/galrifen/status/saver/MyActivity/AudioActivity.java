/*
 * Plays a list of audio entries passed in the launching intent, one at a time. It offers
 * play/pause, previous/next, a seek bar with a 50 ms progress tick, and share, send,
 * save-to-Downloads and delete actions on the entry at position. onCreate binds the views, then
 * initFromIntent reads the list and builds the MediaPlayer, whose prepared callback starts
 * playback, then setClickListeners wires the buttons. prepareAudio is the one path that loads a
 * new entry, and every action reads files.get(position). Entries are file paths or strings turned
 * into document URIs, chosen by isUri. Saving runs in one of two AsyncTasks that copy the bytes to
 * a timestamped .mp3 under Downloads, with permission results routed back through the launcher or
 * onRequestPermissionsResult.
 */
package com.galrifen.status.saver.MyActivity;

import base.BaseActivity;

import androidx.documentfile.provider.DocumentFile;
import app.ads.AdManager;
import app.ads.MediaTypes;
import app.ads.PrefsManager;
import app.ads.StatusUtils;
import app.ads.WhatsAppConstants;

import android.Manifest;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.galrifen.status.saver.R;
import com.galrifen.status.saver.util.MyStatusApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.mobile.ads.banner.BannerAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioActivity extends BaseActivity {
	/**
	 * Set in onCreate and used as the Context by listeners, tasks and helpers; being static, it
	 * points at the most recently created instance.
	 */
	private static AudioActivity currentInstance;
	/**
	 * Static flag raised by the completion listener so the next togglePlayback restarts from 0
	 * instead of resuming; cleared in onPrepared and by that restart.
	 */
	static boolean completed;
	/**
	 * Raw list of entry strings from FILES_LIST; each element is cast to String where it is used,
	 * and position indexes it.
	 */
	private ArrayList files;
	private MediaPlayer mediaPlayer;
	/**
	 * isOlder sends the download button to the plain-file copy; transferred is read once from the
	 * TRANSFER preference in initFromIntent and decides whether SaveAudioFromUriTask calls
	 * migrateStorageFiles.
	 */
	boolean isOlder = false, transferred = false;
	private int position = 0;
	/**
	 * When true, entries pass through toSafDocumentUri before use; when false they are treated as
	 * file paths.
	 */
	private boolean isUri;
	/**
	 * prepared gates the progress tick: it is false from reset until onPrepared and again between
	 * buffering start and end.
	 */
	private boolean prepared = false, paused = false;
	/**
	 * Last formatDuration result, written by the timer thread and by the seek listener, each just
	 * before posting a label update to the UI thread.
	 */
	private Pair timeLabel;
	/**
	 * One Timer per loaded entry; it is replaced in prepareAudio and cancelled in onDestroy.
	 */
	private Timer progressTimer;
	private FirebaseAnalytics analytics;
	private boolean fromDownload;
	private File audioFile;
	private String[] permissions;
	private ActivityResultLauncher<String[]> permissionLauncher;
	/**
	 * True while the user drags the seek bar, so the tick stops overwriting the bar's progress.
	 */
	boolean seeking = false;
	private ImageView backButton, shareButton, whatsappButton, downloadButton,
			deleteButton, playButton, prevButton, nextButton;

	private TextView titleView, durationView, positionView;
	private SeekBar seekBar;
	private LottieAnimationView waveAnimation, waveAnimationAlt;

	/**
	 * Probes the custom folder by creating and then removing temp.jpg. Returns true only when
	 * the folder passes canWrite and createNewFile reports a new file. An IOException gives false.
	 */
	private boolean canWriteToStorage() {
		// The probe name is fixed, so a temp.jpg that already exists makes createNewFile return
		// false and the probe report failure.
		File file = new File(WhatsAppConstants.saveFolderPath,
				"temp.jpg");
		boolean writtenSuccessfully = false;
		// A folder that fails canWrite skips the create attempt and returns false at once.
		if (file.getParentFile().canWrite()) {
			try {

				writtenSuccessfully = file.createNewFile();

				if (writtenSuccessfully) {
					file.delete();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return writtenSuccessfully;
	}

	/**
	 * When the probe fails and the two paths differ, copies every file from the custom folder to
	 * Pictures/<download_here>. It then points saveFolderPath and the stored preference at the new
	 * folder. Source files are copied, not removed.
	 */
	private void migrateStorageFiles() {
		// Needs an Activity for getString and the preferences; without one, nothing is copied and
		// TRANSFER is not set.
		if (currentInstance == null)
			return;
		String targetPath =
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
						.toString() + "/" + currentInstance.getString(R.string.download_here);
		String defaultPath = WhatsAppConstants.saveFolderPath;
		// A writable custom folder needs no move, so control drops through to setting TRANSFER.
		if (!canWriteToStorage()) {
			if (!defaultPath.equals(targetPath)) {
				File downloadedFolder = new File(defaultPath);
				// listFiles gives null for a missing or unreadable folder; then saveFolderPath and
				// the preference stay as they were.
				if (downloadedFolder.listFiles() != null) {
					File[] fileList = downloadedFolder.listFiles();
					for (File file : fileList) {
						String fileName = file.getName();
						try {
							// The canonical-path check rejects a name that resolves outside the
							// source folder, for example through a symbolic link; the throw is
							// caught below and only that file is skipped.
							String canonicalPath = new File(defaultPath,
									fileName).getCanonicalPath();
							if (!canonicalPath.startsWith(defaultPath)) {
								throw new IllegalArgumentException();
							}
							File directory = new File(targetPath);
							if (!directory.exists()) {
								directory.mkdirs();
							}
							// try-with-resources closes both streams even when a copy fails part
							// way.
							try (InputStream oldLocation =
									new FileInputStream(
											defaultPath + File.separator +
													fileName);

								 OutputStream newLocation =
									new FileOutputStream(
											targetPath + File.separator +
													fileName)) {
								// Copies in 1 KB chunks until read returns -1 at end of stream.
								byte[] buf = new byte[1024];
								int read;
								while ((read = oldLocation.read(buf)) != -1) {
									newLocation.write(buf, 0, read);
								}
								newLocation.flush();
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					// Path and preference switch after the loop, whether or not every copy
					// succeeded.
					WhatsAppConstants.saveFolderPath = targetPath;
					PrefsManager.getInstance(currentInstance).putString(
							"storage_chooser_path", targetPath);
				}
			}
		}
		// Set on every path past the instance check, including when the folder was writable and
		// nothing was copied.
		PrefsManager.getInstance(currentInstance).putBoolean(
				"TRANSFER", true);
	}

	/**
	 * Loads one entry into the shared player and starts an async prepare; onPrepared then starts
	 * playback. playUri is used only when isUri is true, otherwise path is wrapped as a file URI.
	 * An exception from reset, setDataSource or prepareAsync is logged, and the title and delayed
	 * setup still run.
	 */
	private void prepareAudio(Uri playUri, String path) {
		try {
			// Cleared first so the running tick skips player reads while the player is reset.
			prepared = false;
			mediaPlayer.reset();
			mediaPlayer.setDataSource(this,
					!isUri ? Uri.fromFile(new File(path)) : playUri);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Title comes from the document URI's path for URI entries and from the raw path
		// otherwise, matching initFromIntent.
		titleView.setText(StatusUtils.getFileName(isUri ?
				Uri.parse(StatusUtils.toSafDocumentUri((String) files.get(position)))
						.getPath() :
				(String) files.get(position)));
		// Duration, seek-bar max, tick and seek listener are set up 500 ms after prepareAsync; the
		// no-argument Handler binds to the calling thread's looper, the main thread for every
		// caller here.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The player is released when the screen is left before this runs
				if (mediaPlayer == null)
					return;
				// formatDuration returns a pair shown as first:second; the tick and the seek
				// listener build their labels the same way.
				timeLabel = StatusUtils.formatDuration(mediaPlayer.getDuration());

				durationView.setText(timeLabel.first + ":" + timeLabel.second);
				Log.e("mMediaPlayer", mediaPlayer.getDuration() + "");
				seekBar.setMax(mediaPlayer.getDuration());
				// The previous entry's tick stops; only the entry playing has one.
				if (progressTimer != null) {
					progressTimer.cancel();
				}
				progressTimer = new Timer();
				// Runs on the Timer's own thread, at once and then every 50 ms; label text is
				// posted to the UI thread with runOnUiThread.
				progressTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Skipped while preparing, buffering or dragging, so the bar does not jump
						// under the user's finger.
						if (!prepared || seeking)
							return;

						try {
							timeLabel =
									StatusUtils.formatDuration(mediaPlayer.getCurrentPosition());
							runOnUiThread(new Runnable() {
								@Override public void run() {
									positionView.setText(
											timeLabel.first + ":" + timeLabel.second);
								}
							});

							seekBar.setProgress(mediaPlayer.getCurrentPosition());
						} catch (Exception e) {
							Log.e("MEDIA", e.getMessage() + ":");
						}
					}
				}, 0, 50);
				seekBar.setOnSeekBarChangeListener(
						new SeekBar.OnSeekBarChangeListener() {
							@Override
							public void onProgressChanged(SeekBar seekBar,
														  int progress,
														  boolean fromUser) {
								// Fires for user drags and for the tick's setProgress alike, so
								// the position label follows either source.
								timeLabel =
										StatusUtils.formatDuration(progress);
								runOnUiThread(new Runnable() {
									@Override public void run() {
										positionView.setText(
												timeLabel.first + ":" +
														timeLabel.second);
									}
								});
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
								seeking = true;
							}

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
								// The seek happens only when the finger lifts, so dragging moves
								// the label but not the audio.
								mediaPlayer.seekTo(seekBar.getProgress());
								// start is called only when already playing, so a paused player
								// stays paused after the seek.
								if (mediaPlayer.isPlaying()) {
									mediaPlayer.start();
								}
								seeking = false;
							}
						});
			}
		}, 500);
	}

	/**
	 * Reads the launch extras, sets button visibility, then builds the player and loads the entry
	 * at position. It must run after bindViews, since it touches the buttons and the title view,
	 * and the listeners set afterwards read the files and mediaPlayer fields it fills.
	 */
	private void initFromIntent() {
		if (getIntent() != null) {
			files = getIntent().getStringArrayListExtra(
					"FILES_LIST");
			isUri = getIntent().getBooleanExtra("IS_URI",
					false);
			position = getIntent().getIntExtra("POSITION",
					0);
			// A POSITION of -1 starts playback at the first entry.
			if (position == -1) {
				position = 0;
			}
			isOlder = getIntent().getBooleanExtra("IS_OLDER",
					false);
			// Reads through the static instance, which onCreate sets before calling this method.
			transferred = PrefsManager.getInstance(currentInstance).getBoolean(
					"TRANSFER", false);
			// Built here from the starting entry; SaveAudioFromFileTask builds it again from the entry
			// playing when it runs.
			audioFile = new File((String) files.get(position));
			fromDownload = getIntent().getBooleanExtra("IS_FROM_DOWNLOAD", false);
			// Screens opened from the downloads list show delete in place of download.
			if (fromDownload) {
				downloadButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				downloadButton.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.GONE);
			}
			// With a single entry, prev and next are INVISIBLE rather than GONE, so the layout
			// keeps their space.
			if (files.size() > 1) {
				nextButton.setVisibility(View.VISIBLE);
				prevButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.INVISIBLE);
				prevButton.setVisibility(View.INVISIBLE);
			}
		}
		// prepareAudio sets the title again later in this method, so an exception here only loses
		// this first set.
		try {
			titleView.setText(StatusUtils.getFileName(isUri ?
					Uri.parse(StatusUtils.toSafDocumentUri((String) files.get(position)))
							.getPath() :
					(String) files.get(position)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Create a new MediaPlayer to play this sound
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		// Each successful prepare, on first load or on next/previous, clears completed and paused
		// and calls togglePlayback, which starts playback because the player is not yet playing.
		mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				completed = false;
				paused = false;
				prepared = true;

				togglePlayback();
			}
		});
		mediaPlayer
				.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// The icon and both animations switch to the stopped look here, because
						// togglePlayback is not called on completion.
						completed = true;
						mediaPlayer.pause();
						playButton.setImageResource(R.drawable.ic_play_circle);
						waveAnimation.pauseAnimation();
						waveAnimationAlt.pauseAnimation();
					}
				});
		mediaPlayer
				.setOnBufferingUpdateListener(
						new OnBufferingUpdateListener() {
							@Override
							public void onBufferingUpdate(
									MediaPlayer mp,
									int percent) {
								// Example: a duration of 120000 ms at 50 percent gives 60000; the
								// value is only logged.
								double bufferingLevel =
										(int) (mp.getDuration() *
												(percent / 100.0D));
								Log.e("bufferingLevel",
										bufferingLevel + "");
							}
						});
		mediaPlayer
				.setOnErrorListener(new OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp,
										   int what,
										   int extra) {
						// Returning true marks the error as handled, so the completion listener is
						// not called for it.
						return true;
					}
				});
		mediaPlayer
				.setOnInfoListener(new OnInfoListener() {
					@Override
					public boolean onInfo(MediaPlayer mp,
										  int what,
										  int extra) {
						// Buffering start and end flip prepared, pausing and resuming the progress
						// tick while the stream stalls.
						switch (what) {

							case MediaPlayer.MEDIA_INFO_BUFFERING_START:
								prepared = false;
								break;
							case MediaPlayer.MEDIA_INFO_BUFFERING_END:
								prepared = true;
								break;
						}
						return true;
					}
				});


		// The entry's URI is built only for URI lists; file lists pass null and prepareAudio uses
		// the path.
		prepareAudio(isUri ? Uri.parse(
						StatusUtils.toSafDocumentUri((String) files.get(position)))
						: null,
				(String) files.get(position));
	}

	private void setClickListeners() {
		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StatusUtils.animateView(currentInstance, v);
				// paused ends up true on every click; togglePlayback itself picks play or pause
				// from isPlaying and completed.
				if (!paused) {
					paused = true;
				}
				togglePlayback();
			}
		});

		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatusUtils.animateView(currentInstance, v);
				// At the first entry the click does nothing; there is no wrap-around.
				if (position > 0) {
					position--;
					prepareAudio(
							isUri ? Uri.parse(StatusUtils.toSafDocumentUri(
											(String) files.get(position))) :
									null,
							(String) files.get(position));
				}
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatusUtils.animateView(currentInstance, v);
				// Example: with 3 entries, next advances from positions 0 and 1 and does nothing
				// at 2.
				if (files.size() - 1 > position) {
					position++;
					prepareAudio(
							isUri ? Uri.parse(StatusUtils.toSafDocumentUri(
											(String) files.get(position))) :
									null,
							(String) files.get(position));
				}
			}
		});
		backButton.setOnClickListener(v -> {
			StatusUtils.animateView(currentInstance, v);
			onBackPressed();
		});
		// Shares the current entry through a chooser. URI lists pass the document URI as it is,
		// and file lists go through FileProvider with the package name plus ".provider" as
		// authority. The read grant flag lets the receiving app open the stream.
		shareButton.setOnClickListener(v -> {
			StatusUtils.animateView(currentInstance, v);
			StatusUtils.disableViewTemporarily(v);
			Bundle bundle = new Bundle();
			bundle.putString("Click", "Audio Preview Share Btn");
			analytics.logEvent("Button", bundle);
			Intent share = new Intent();

			share.setAction(Intent.ACTION_SEND);
			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			share.setType("audio/*");
			// Falls back to the app title when no share text is configured.
			share.putExtra(Intent.EXTRA_TEXT,
					TextUtils.isEmpty(WhatsAppConstants.shareText) ?
							StatusUtils.getAppTitle(this) :
							WhatsAppConstants.shareText);

			Uri mUri = isUri ?
					Uri.parse(StatusUtils.toSafDocumentUri((String) files.get(position))) :
					FileProvider.getUriForFile(this,
							getApplicationContext().getPackageName() + ".provider",
							new File((String) files.get(position)));

			share.putExtra(Intent.EXTRA_STREAM, mUri);
			startActivity(Intent.createChooser(share, "Share With"));
		});
		whatsappButton.setOnClickListener(v -> {
			StatusUtils.animateView(currentInstance, v);
			StatusUtils.disableViewTemporarily(v);
			Bundle bundle = new Bundle();
			bundle.putString("Click", "Audio Preview WhatsApp Share Btn");
			analytics.logEvent("Button", bundle);
			// setPackage targets a single app; if none matches, startActivity throws and the catch
			// shows the not-found toast.
			try {
				Intent waIntent = new Intent();

				waIntent.setAction(Intent.ACTION_SEND);
				waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				waIntent.setType("audio/*");
				waIntent.setPackage("com.whatsapp");
				waIntent.putExtra(Intent.EXTRA_TEXT,
						TextUtils.isEmpty(WhatsAppConstants.shareText) ?
								StatusUtils.getAppTitle(this) :
								WhatsAppConstants.shareText);

				Uri mUri = isUri ?
						Uri.parse(StatusUtils.toSafDocumentUri(
								(String) files.get(position))) :
						FileProvider.getUriForFile(this,
								getApplicationContext().getPackageName() +
										".provider",
								new File((String) files.get(position)));
				waIntent.putExtra(Intent.EXTRA_STREAM, mUri);

				startActivity(waIntent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(currentInstance,
						"" + currentInstance.getResources().getString(
								R.string.warning_msg_app_not_found),
						Toast.LENGTH_SHORT).show();
			}
		});
		// Picks the save route: a plain file copy when document trees are not in use or for older
		// entries, otherwise a URI copy gated on permissions and on the entry being readable.
		downloadButton.setOnClickListener(v -> {
			StatusUtils.animateView(currentInstance, v);
			StatusUtils.disableViewTemporarily(v);
			Bundle bundle = new Bundle();
			bundle.putString("PageView",
					"Audio Preview Download Cancel Btn");
			analytics.logEvent("Details", bundle);
			try {
				if (!MediaTypes.usesDocumentTree() ||
						isOlder) {

					new SaveAudioFromFileTask().execute();
					return;
				}
				// From Android 13 (API 33) the three media read permissions are needed; the
				// launcher callback registered in onCreate resumes the save once all are granted.
				if (Build.VERSION.SDK_INT >=
						Build.VERSION_CODES.TIRAMISU) {

					if (!hasMediaPermission()) {
						permissionLauncher.launch(permissions);

					} else {
						// The copy starts only when the document at the current entry can be read.
						if (DocumentFile.fromSingleUri(currentInstance,
										Uri.parse(StatusUtils.toSafDocumentUri(
												(String) files.get(position))))
								.canRead()) {
							new SaveAudioFromUriTask().execute();
						}
					}
				} else {
					// Below 13 the write permission is requested with code 202, which
					// onRequestPermissionsResult handles.
					if (androidx.core.content.ContextCompat.checkSelfPermission(
							currentInstance,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
							PackageManager.PERMISSION_GRANTED) {
						requestPermissions(
								new String[]{
										Manifest.permission.WRITE_EXTERNAL_STORAGE},
								202);

					} else {
						if (DocumentFile.fromSingleUri(currentInstance,
										Uri.parse(StatusUtils.toSafDocumentUri(
												(String) files.get(position))))
								.canRead()) {
							new SaveAudioFromUriTask().execute();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		// From Android 11 (API 30) deletion goes through a system confirmation request for the
		// entry's media-store URI, with its result handled in onActivityResult. Older versions
		// show the in-app dialog, which deletes the file directly.
		deleteButton.setOnClickListener(v -> {
			StatusUtils.animateView(currentInstance, v);
			StatusUtils.disableViewTemporarily(v);
			Bundle bundle = new Bundle();
			bundle.putString("Click", "Audio Preview Delete Ok Btn");
			analytics.logEvent("Button", bundle);
			try {
				if (currentInstance != null &&
						(Build.VERSION.SDK_INT >=
								Build.VERSION_CODES.R)) {

					List<Uri> uriList = new ArrayList<>();
					// Only an existing file that has a media-store URI is added; otherwise uriList
					// stays empty.
					if (files.get(position) != null) {
						final File fileForUri =
								new File(
										(String) files.get(
												position));
						if (fileForUri.exists()) {
							Uri uri =
									StatusUtils.getMediaUriFromPath(
											fileForUri.getPath(),
											currentInstance);
							if (uri != null) {
								uriList.add(uri);
							} else {
								Toast.makeText(currentInstance,
										currentInstance
												.getString(
														R.string.toast_could_not_delete),
										Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
					try {
						PendingIntent editPendingIntent =
								MediaStore.createDeleteRequest(
										currentInstance
												.getContentResolver(),
										uriList);
						// Request code 566 ties the system dialog's result to onActivityResult,
						// which finishes the screen on RESULT_OK.
						startIntentSenderForResult(
								editPendingIntent.getIntentSender(),
								566, null, 0, 0, 0, null);
					} catch (IntentSender.SendIntentException ex) {
						ex.printStackTrace();
					} catch (NoSuchElementException ex) {
						ex.printStackTrace();
					}

				} else {
					if (!currentInstance.isFinishing()) {

						AudioActivity.this.showDeleteDialog(
								currentInstance);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	/**
	 * On 13 and above all three media read permissions must be granted; below that, read external
	 * storage alone is enough. Without an instance it returns false.
	 */
	private boolean hasMediaPermission() {
		if (currentInstance != null) {
			if (Build.VERSION.SDK_INT >=
					Build.VERSION_CODES.TIRAMISU) {

				int readMediaImagesPermission =
						currentInstance.checkCallingOrSelfPermission(
								Manifest.permission.READ_MEDIA_IMAGES);
				int readMediaVideoPermission =
						currentInstance.checkCallingOrSelfPermission(
								Manifest.permission.READ_MEDIA_VIDEO);
				int readMediaAudioPermission =
						currentInstance.checkCallingOrSelfPermission(
								Manifest.permission.READ_MEDIA_AUDIO);
				return (readMediaImagesPermission ==
						PackageManager.PERMISSION_GRANTED &&
						readMediaVideoPermission ==
								PackageManager.PERMISSION_GRANTED &&
						readMediaAudioPermission ==
								PackageManager.PERMISSION_GRANTED);
			} else {
				if (currentInstance.checkCallingOrSelfPermission(
						Manifest.permission.READ_EXTERNAL_STORAGE) ==
						PackageManager.PERMISSION_GRANTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Must run after setContentView; later methods use these fields without null checks.
	 */
	private void bindViews() {
		backButton = findViewById(R.id.back_button);

		shareButton = findViewById(R.id.share_status_button);
		whatsappButton = findViewById(R.id.send_status_button);
		downloadButton = findViewById(R.id.download_button);
		deleteButton = findViewById(R.id.delete_button);
		titleView = findViewById(R.id.audio_name);
		durationView = findViewById(R.id.duration);
		positionView = findViewById(R.id.audio_time);
		playButton = findViewById(R.id.play_pause_button);
		prevButton = findViewById(R.id.prev_button);
		nextButton = findViewById(R.id.next_button);
		seekBar = findViewById(R.id.audio_seek_bar);
		waveAnimation = findViewById(R.id.wave_animation);
		waveAnimationAlt = findViewById(R.id.wave_animation_alt);
	}

	/**
	 * Asks the media scanner to index the saved copy so media apps can list it; a null file or a
	 * missing instance makes it a no-op.
	 */
	public void scanFile(File file) {

		if (file != null && currentInstance != null) {

			String[] paths = new String[]{file.getAbsolutePath()};
			MediaScannerConnection.scanFile(currentInstance, paths,
					null, null);
		}
	}

	/**
	 * Builds a confirmation dialog from dialog_alert with its image hidden. Confirm deletes the
	 * file at position with File.delete and finishes the screen; cancel only dismisses.
	 */
	public void showDeleteDialog(
			final Context pContext) {
		Dialog dr = new Dialog(pContext);
		dr.setContentView(R.layout.dialog_alert);
		// A transparent window background and full width let the layout's own shape show.
		dr.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dr.getWindow().setLayout(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dr.setCancelable(true);
		View dialogImage = dr.findViewById(R.id.delete_img);
		dialogImage.setVisibility(View.GONE);

		final TextView dialog_Heading =
				dr.findViewById(R.id.delete_heading2);
		dialog_Heading.setText(
				pContext.getResources().getString(
						R.string.dialog_delete_title));
		final TextView dialog_text_msg =
				dr.findViewById(R.id.dialog_txt1);
		dialog_text_msg.setText(
				pContext.getResources().getString(
						R.string.dialog_delete_message));
		final TextView dialog_no = dr.findViewById(R.id.dialog_no);
		dialog_no.setText(
				pContext.getResources().getString(R.string.dialog_cancel));
		final TextView dialog_yes =
				dr.findViewById(R.id.dialog_yes);
		dialog_yes.setText(
				pContext.getResources().getString(R.string.dialog_delete));
		dialog_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatusUtils.animateView(currentInstance, v);
				StatusUtils.disableViewTemporarily(v);
				dr.dismiss();
				if (files.get(position) != null) {
					File file2del =
							new File((String) files.get(position));
					// The screen finishes right after the delete call, whatever it returns.
					file2del.delete();
					currentInstance.finish();

				}
			}
		});
		dialog_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatusUtils.animateView(currentInstance, v);
				StatusUtils.disableViewTemporarily(v);
				try {
					dr.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		dr.show();
	}

	/**
	 * Three cases by player state: playing pauses, stopped but not finished resumes from the
	 * current position, and finished restarts from 0. The icon and both wave animations follow
	 * each case.
	 */
	public void togglePlayback() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playButton.setImageResource(R.drawable.ic_play_circle);
			waveAnimation.pauseAnimation();
			waveAnimationAlt.pauseAnimation();
		} else if (!completed) {
			mediaPlayer.start();
			playButton.setImageResource(R.drawable.ic_pause_circle);
			waveAnimation.playAnimation();
			waveAnimationAlt.playAnimation();
		} else {
			mediaPlayer.seekTo(0);
			mediaPlayer.start();
			completed = false;
			playButton.setImageResource(R.drawable.ic_pause_circle);
			waveAnimation.playAnimation();
			waveAnimationAlt.playAnimation();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode,
				data);
		// 566 is the delete request from the delete button; a confirmed delete closes the screen,
		// and a cancelled one leaves it open.
		if (requestCode == 566 && resultCode == RESULT_OK) {

			currentInstance.finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Setting the field to null after release lets onDestroy skip a second release.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		finish();
	}

	/**
	 * currentInstance is set before initFromIntent reads preferences through it, and views are
	 * bound before initFromIntent shows or hides them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio);
		currentInstance = this;
		analytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString("PageView", "Audio Preview Screen");
		analytics.logEvent("Details", bundle);
		AdManager.applyEdgeToEdgeInsets(this);
		AdManager.getInstance().loadNativeAd(this,
				(FrameLayout) findViewById(R.id.native_ad),
				(BannerAdView) findViewById(R.id.bannerAdView));

		bindViews();
		initFromIntent();
		setClickListeners();

		// permissions stays null below Android 13; it is launched only from the 13-and-above
		// branch of the download button.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			permissions =
					new String[]{Manifest.permission.READ_MEDIA_IMAGES,
							Manifest.permission.READ_MEDIA_VIDEO,
							Manifest.permission.READ_MEDIA_AUDIO};
		}
		// Registered inside onCreate, before the activity starts, as the Activity Result API
		// requires.
		permissionLauncher =
				registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
					// Any denied permission stops the save; an empty result map counts as all
					// granted.
					boolean allPermissionGranted = true;
					for (Map.Entry<String, Boolean> entry : result.entrySet()) {
						if (!entry.getValue()) {
							allPermissionGranted = false;
						}
					}
					if (allPermissionGranted) {
						if (DocumentFile.fromSingleUri(
										currentInstance,
										Uri.parse(StatusUtils.toSafDocumentUri(
												(String) files.get(position))))
								.canRead()) {
							new SaveAudioFromUriTask().execute();
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The tick is cancelled before the player is released so it stops reading the player.
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the download button's write request uses 202; the save resumes only if the
		// permission was granted and the entry is readable.
		if (requestCode == 202) {
			if (MediaTypes.usesDocumentTree()) {
				if (androidx.core.content.ContextCompat.checkSelfPermission(
						currentInstance,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
						PackageManager.PERMISSION_GRANTED) {
					if (DocumentFile.fromSingleUri(currentInstance,
									Uri.parse(StatusUtils.toSafDocumentUri(
											(String) files.get(position))))
							.canRead()) {
						new SaveAudioFromUriTask().execute();
					}
				}
			}
		}
	}

	/**
	 * Copies the current document-URI entry to Downloads/<download_here>/<millis>.mp3 in the
	 * background and reports on the main thread. It first runs migrateStorageFiles when media
	 * access is granted, document trees are in use and the TRANSFER flag was false when the screen
	 * opened.
	 */
	private class SaveAudioFromUriTask
			extends AsyncTask<Void, Void, File> {
		@Override
		protected File doInBackground(Void... filePath) {
			if (hasMediaPermission() && MediaTypes.usesDocumentTree()) {
				if (!transferred) {
					AudioActivity.this.migrateStorageFiles();
				}
			}
			File output = null;

			// A null entry, or a hidden or temp entry below, yields null, and onPostExecute then
			// shows nothing.
			if (files.get(position) == null) {
				return output;
			}
			File downloadFolder =
					new File(
							Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_DOWNLOADS),
							currentInstance.getResources().getString(
									R.string.download_here));

			if (!downloadFolder.exists()) {

				downloadFolder.mkdirs();
			}

			// The hidden and temp check comes after the folder is created, so the folder can exist
			// even when nothing is copied.
			if (MediaTypes.isHiddenFile(((String) files.get(position))) ||
					MediaTypes.isTempFile(((String) files.get(position)))) {
				return output;
			}
			try {
				// The name is the current millisecond count formatted with the default locale,
				// with a .mp3 extension whatever the source format.
				output =
						new File(downloadFolder, String.format(
								Locale.getDefault(), "%d.mp3",
								System.currentTimeMillis()));
				FileOutputStream outputStream =
						new FileOutputStream(output);
				InputStream inputStream = null;
				try {

					// The stream opens through the application's content resolver rather than the
					// activity's.
					inputStream =
							MyStatusApp.getInstance().getApplicationContext().getContentResolver().openInputStream(
									Uri.parse(StatusUtils.toSafDocumentUri(
											(String) files.get(position))));

					byte[] buffer = new byte[1024];
					int length;

					// The loop stops once read returns 0 or -1.
					while ((length = inputStream.read(buffer)) > 0) {
						outputStream.write(buffer, 0, length);
					}

					inputStream.close();

				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					if (outputStream != null) {
						outputStream.flush();
						outputStream.close();
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return output;
		}

		/**
		 * Called from onPostExecute on the main thread: it scans the copy, shows the saved toast
		 * and opens the rating prompt.
		 */
		protected void onFileSaved(File result) {
			if (result != null) {

				AudioActivity.this.scanFile(result);
				Log.e("result", result.getAbsolutePath());
				Toast.makeText(currentInstance,
						currentInstance.getString(R.string.saved_to_download),
						Toast.LENGTH_LONG).show();
				StatusUtils.showRatingDialog(currentInstance);
			}
		}


		protected void onPostExecute(File result) {
			onFileSaved(result);
		}
	}

	/**
	 * The same copy to Downloads as the URI task, but from a file path and with no migration step;
	 * audioFile is rebuilt from the entry playing now.
	 */
	private class SaveAudioFromFileTask
			extends AsyncTask<Void, Void, File> {
		@Override
		protected File doInBackground(Void... filePath) {
			File output = null;

			if (files.get(position) == null) {
				return output;
			}
			audioFile = new File((String) files.get(position));
			Log.e("file_p", audioFile.getAbsolutePath());
			if (MediaTypes.isHiddenFile(audioFile) ||
					MediaTypes.isTempFile(audioFile)) {
				return output;
			}
			File downloadFolder =
					new File(
							Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_DOWNLOADS),
							currentInstance.getResources().getString(
									R.string.download_here));

			if (!downloadFolder.exists()) {

				downloadFolder.mkdirs();
			}

			try {
				// Checks that the canonical path still starts with the parent folder before any
				// output file is created.
				String canonicalPath =
						new File(audioFile.getParent(),
								audioFile.getName()).getCanonicalPath();
				if (!canonicalPath.startsWith(
						audioFile.getParent())) {
					throw new IllegalArgumentException();
				}

				output =
						new File(downloadFolder, String.format(
								Locale.getDefault(), "%d.mp3",
								System.currentTimeMillis()));

				// The output is opened before the input, so an unreadable source still leaves an
				// output file behind.
				FileOutputStream outputStream =
						new FileOutputStream(output);
				InputStream inputStream = null;
				try {
					inputStream = new FileInputStream(audioFile);
					byte[] buffer = new byte[1024];
					int length;

					while ((length = inputStream.read(buffer)) > 0) {
						outputStream.write(buffer, 0, length);
					}
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					if (outputStream != null) {
						outputStream.flush();
						outputStream.close();
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return output;
		}

		/**
		 * Same result handling as the URI task: scan, saved toast, rating prompt, and nothing at
		 * all for a null result.
		 */
		protected void onFileSaved(File result) {
			if (result != null) {

				AudioActivity.this.scanFile(result);
				Log.e("result", result.getAbsolutePath());
				Toast.makeText(currentInstance,
						currentInstance.getString(R.string.saved_to_download),
						Toast.LENGTH_LONG).show();
				StatusUtils.showRatingDialog(currentInstance);
			}
		}


		protected void onPostExecute(File result) {
			onFileSaved(result);
		}
	}
}
