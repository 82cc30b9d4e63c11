package co.ralbevio.mobile.push.sdk.job;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

import co.ralbevio.mobile.push.sdk.SdkTags;
import co.ralbevio.mobile.push.sdk.location.LocationManager;
import co.ralbevio.mobile.push.sdk.location.LocationPreferences;
import co.ralbevio.mobile.push.sdk.notification.NotificationsUtility;
import co.ralbevio.mobile.push.sdk.util.Logger;
import co.ralbevio.mobile.push.sdk.util.property.PropertyContainerJsonTemplate;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JobService implementation used by the SDK to schedule and run its jobs on Android 5+.
 */


@TargetApi(21)
public class MceJobService extends JobService implements SdkTags {

	private static final String TAG = "MceJobService";

	public static final String JOB_CLASS_EXTRA_KEY = "jobClass";
	public static final String JOB_PARAMETERS_EXTRA_KEY = "jobParameters";
	public static final String JOB_ID_EXTRA_KEY = "jobID";

	/**
	 * Internal method
	 * @param jobClass The job class
	 * @param jobParams The parameters object for the job
	 * @param jobId The job identifier
	 * @return The created bundle used to schedule the job
	 */
	protected static PersistableBundle createJobBundle(Class jobClass, Object jobParams, String jobId) {

		PersistableBundle jobExtras = new PersistableBundle();
		jobExtras.putString(JOB_CLASS_EXTRA_KEY, jobClass.getName());
		jobExtras.putString(JOB_ID_EXTRA_KEY, jobId);

		String jobParamsJson = null;
		try {
			PropertyContainerJsonTemplate jsonTemplate = new PropertyContainerJsonTemplate();
			jobParamsJson = jsonTemplate.toJSON(jobParams).toString();
		} catch (JSONException e) {
			Logger.d(TAG, "Failed to create job properties for " + jobClass + " with " + jobParams, "Task");
		}

		// If serialization failed, the parameters key is stored as null. getJobParameters then
		// returns null, and the job starts with null parameters.
		jobExtras.putString(JOB_PARAMETERS_EXTRA_KEY, jobParamsJson);
		return jobExtras;
	}

	/**
	 * Instantiates the MceSdkJob whose class name is stored in the job extras.
	 * @param params Job parameters encapsulated in JobParameters provided by the scheduler
	 * @return In case of success the instance of MceSdkJob corresponding to the parameters, null otherwise
	 */
	@TargetApi(21)
	private MceSdkJob getJob(JobParameters params) {
		if (params != null && params.getExtras() != null)
		{
			String jobClassName = null;
			try {
				jobClassName = params.getExtras().getString(JOB_CLASS_EXTRA_KEY);
				if (jobClassName != null) {
					// The stored class needs a public no-argument constructor and must be an
					// MceSdkJob. Any failure, including the cast, is caught here and yields null.
					return (MceSdkJob) Class.forName(jobClassName).newInstance();
				}
			}
			catch (Throwable x) {
				Logger.e(TAG, "Failed to initiate job " + jobClassName, x, "Task");
			}

		}

		return null;
	}

	/**
	 * Internal method responsible to recover the job parameter from the scheduler bundle
	 * @param params @see getJob
	 * @return The instance of the parameters for the job, null in case of failure.
	 */
	private Object getJobParameters(JobParameters params) {

		String jobParamsJSON = params.getExtras().getString(JOB_PARAMETERS_EXTRA_KEY);
		if (jobParamsJSON != null) {
			try {
				JSONObject jobParamsJsonObject = new JSONObject(jobParamsJSON);
				PropertyContainerJsonTemplate jsonTemplate = new PropertyContainerJsonTemplate();
				return jsonTemplate.fromJSON(jobParamsJsonObject);
			}
			catch (Exception e) {
				Logger.d(TAG,"Failed to initiate job parameters from " + jobParamsJSON, e, "Task");
			}
		}

		return null;
	}

	private void lookForJob(String what, Context context, final String jobId, final JobParameters params) {
		JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		Logger.d(TAG, "Checking info for job " + jobId, "Task");
		boolean isScheduled = false;

		// This compares scheduler ids only, since the jobId string is used just for logging. It is
		// diagnostic and changes no state.
		for (JobInfo info : jobScheduler.getAllPendingJobs()) {
			if (info.getId() == params.getJobId())
			{
				isScheduled = true;
			}
		}

		Logger.d(TAG,"[" + what + "] Job " + jobId + " (" + params.getJobId() + ") is pending? " + isScheduled, "Task");
	}

	//Schedule a repeatable task on android 5+
	@TargetApi(21)
	public static void schedule(Context context, Class jobClass, Object jobParams, long durationMSeconds, String jobId) {

		JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		PersistableBundle bundle = createJobBundle(jobClass, jobParams, jobId);

		// The scheduler id is jobId.hashCode(), so the same jobId string always maps to the same
		// id. Scheduling under an id that is already pending replaces that job, including when two
		// different jobIds share a hash code.
		JobInfo.Builder jobBuilder = new JobInfo.Builder(jobId.hashCode(), new ComponentName(context, MceJobService.class))
				.setExtras(bundle)
				.setPersisted(true)
				.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

		Logger.d(TAG,"Scheduling job base " + jobClass.getName() + ", " + jobId.hashCode() + ", " + bundle, "Task");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			jobBuilder = setPeriodicAndroidNplus(jobBuilder, durationMSeconds);
		}
		else {
			jobBuilder.setPeriodic(durationMSeconds);
		}
		jobScheduler.schedule(jobBuilder.build());
	}

	//Schedule a one time task for later on android 5+
	public static void scheduleForLater(Context context, Class jobClass, Object jobParams, long durationMSeconds, String jobId) {

		JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		Logger.d(TAG, "Parameters detected for job " + jobParams, "Task");
		PersistableBundle bundle = createJobBundle(jobClass, jobParams, jobId);

		JobInfo.Builder jobBuilder = new JobInfo.Builder(jobId.hashCode(), new ComponentName(context, MceJobService.class))
				.setExtras(bundle)
				.setPersisted(true)
				.setMinimumLatency(durationMSeconds)
				.setOverrideDeadline(durationMSeconds);

		Logger.d(TAG,"Scheduling job with delay " + durationMSeconds + ": " + jobClass.getName() + ", " + jobId.hashCode() + ", " + bundle, "Task");
		jobScheduler.schedule(jobBuilder.build());
	}

	//Schedule a one time task to start now on android 5+
	//For this use a 1 second latency to start the job
	public static void scheduleForNow(Context context, Class jobClass, Object jobParams, String jobId) {

		Logger.d(TAG, "scheduleForNow: " + jobClass.getName() + ", " + jobId, "Task");

		JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		Logger.d(TAG, "Parameters detected for job " + jobParams, "Task");
		PersistableBundle bundle = createJobBundle(jobClass, jobParams, jobId);

		Logger.d(TAG, "Parameters extras are " + bundle, "Task");

		JobInfo.Builder jobBuilder = new JobInfo.Builder(jobId.hashCode(), new ComponentName(context, MceJobService.class))
				.setExtras(bundle)
				.setPersisted(true)
				.setMinimumLatency(1000)
				.setOverrideDeadline(1000);

		Logger.d(TAG,"Scheduling job " + jobClass.getName() + ", " + jobId.hashCode() + ", " + bundle, "Task");
		jobScheduler.schedule(jobBuilder.build());
	}

	@TargetApi(24)
	private static JobInfo.Builder setPeriodicAndroidNplus(JobInfo.Builder builder, long durationMSeconds)
	{
		// The flex window is 1000 ms at the end of each period. The platform may raise a flex
		// below its own minimum.
		long flexCompensation = 1000L;
		return builder.setPeriodic(durationMSeconds, flexCompensation);
	}

	/**
	 Called by the Android system to indicate that a job has been scheduled to go.
	 Non-threaded jobs run directly in this call, threaded jobs are started on a separate thread.
	 @param params for MceSdkJob can be obtained effectively using getJob() method
	 @return true if a separate thread was spawned that will notify the finish of the job, otherwise the result of the job start.
	 */
	@Override
	public boolean onStartJob(final JobParameters params) {
		try {
			final Context context = getApplicationContext();

			// The notification status is checked on every start, before the job is looked up.
			NotificationsUtility.checkOsNotificationsStatus(context);

	        final MceJobRegistry jobRegistry = MceJobRegistry.getInstance(context);

	        final MceSdkJob job = getJob(params);
			// If nothing is returned then this is treated as a failure
			if (null != job) {
		        String jobId = params.getExtras().getString(JOB_ID_EXTRA_KEY);
	        	Logger.d(TAG, "onStartJob: " + jobId + " " + job.getClass(), "Task");

				// If job has an ID then examine concurrency
       			if (null != jobId)
		        {
        			//Abort if the job has already run
		        	if (jobRegistry.isDuplicate(context, jobId))
		        	{
                        Logger.d(TAG, "Duplicated job detected. Aborting...", "Task");
						Logger.jobLog(jobId, params.getJobId(), "onStartJob-duplicated", false);
                        return false;
		        	}

		        	// Make sure this is not a retry of a task that already finished.
		        	final String currentJobId = jobRegistry.getJobId(job.getClass().getName());
			        // The registry keeps one current id per job class, and replaceId moves it on
			        // each retry. A started job whose id is no longer current belongs to an older
			        // chain and is dropped, returning false so the system treats it as done.
			        if (!jobId.equals(currentJobId))
			        {
			        	Logger.d(TAG, "Dangling job detected. Aborting... " + jobId + ". Current job is " + currentJobId, "Task");
						Logger.jobLog(jobId, params.getJobId(), "onStartJob-dangling", false);
			        	return false;
			        }

	        		// The job is marked as started only after both checks pass. onStopJob and
	        		// reportJobFinished release it again through jobFinished(jobId).
	        		jobRegistry.jobStarted(jobId);
		        }

		        final Object jobParams = getJobParameters(params);
				final String finalJobId = jobId;

				// A non-threaded job's own return value goes back to the system. A threaded job
				// always returns true, so the system waits until reportJobFinished calls
				// jobFinished with endJob set.
				if (!job.isThreaded()) {
					//Enable the verification of location tasks
		            if (LocationPreferences.isEnableLocations(context)) {
		                LocationManager.verifyLocationTasks(context, true);
		            }

					Logger.d(TAG, "Launching job " + job + " (" + jobId + ")", "Task");
				    // This records a scheduled time two minutes ahead: now + 2 * 60 * 1000 = now +
				    // 120000 ms.
				    MceJobRegistry.getInstance(context).setScheduledTime(context, job.getClass().getName(), System.currentTimeMillis() + 2 * (60 * 1000));
					boolean ret = job.startJob(context, MceJobService.this, jobParams, params, finalJobId);
					Logger.jobLog(jobId, params.getJobId(), "onStartJob (" + job.getClass() + ")", ret);

					return ret;
				}
				else {
					Logger.d(TAG, "Launching threaded job " + job + " (" + jobId + ")", "Task");
					new Thread() {
                        @Override
                        public void run() {
                            try
                            {
                                // The threaded path always runs verifyLocationTasks with false,
                                // without checking isEnableLocations first.
                                LocationManager.verifyLocationTasks(context, false);
                                job.startJob(context, MceJobService.this, jobParams, params, finalJobId);
                            }
                            catch (Throwable t) {
                                Logger.e(TAG, "Failed to start job: " + jobParams + " (" + finalJobId + ")", t, "Task");
                            }
                        }
                    }.start();
					Logger.jobLog(jobId, params.getJobId(), "onStartJob-threaded (" + job.getClass() + ")", true);
					return true;
				}
			}
			// This line is reached only when no job could be built from params. -999 is logged
			// when params itself is null.
			Logger.jobLog("NULL", params != null ? params.getJobId() : -999, "onStartJob", false);
		}
		catch (Throwable t) {
			Logger.e(TAG, "Failed start job", t, "Task");
		}

		return false;
	}

	/**
	 Called by the Android system to indicate that a job has been stopped before the operation has been completed. You should maintain no local state once this method exits
	 @param params As provided in onStartJob
	 @return Always false, so the stopped job is not rescheduled
	 */
	@Override
	public boolean onStopJob(JobParameters params) {

		try {
			final MceSdkJob job = getJob(params);
			if (null != job) {
				final String jobId = params.getExtras().containsKey(JOB_ID_EXTRA_KEY) ? params.getExtras().getString(JOB_ID_EXTRA_KEY) : null;
				if (null != jobId) {
					// The registry's started mark is released before endJob runs.
					MceJobRegistry.getInstance(getApplicationContext()).jobFinished(jobId);
				}

				Object jobParams = getJobParameters(params);

				Logger.jobLog(jobId, params.getJobId(), "onStopJob", jobParams);
                lookForJob("onStop1", getApplicationContext(), jobId, params);

				job.endJob(this, jobParams);

                lookForJob("onStop2", getApplicationContext(), jobId, params);
			}
		}
		catch (Throwable t) {
			Logger.e(TAG, "Failed stop job", t, "Task");
		}

		// Returning false keeps the system from rescheduling a stopped job. Retries go only
		// through the registry and scheduleForLater.
		return false;
	}

	//Reports success or failure and continue to the next task using the MceJobRegistry
	public void reportJobFinished(JobParameters jobParams, Object modeParams, MceSdkOneTimeJob job, String jobId, boolean success, long duration, boolean endJob) {

		if (null != jobId)
		{
			final MceJobRegistry jobRegistry = MceJobRegistry.getInstance(getApplicationContext());
			if (null != jobRegistry) {
				String currentJob = jobRegistry.getJobId(job.getClass().getName());
				Logger.d(TAG, "Job finished. Comparing ids: " + currentJob + ", " + jobId + " success is " + success, "Task");
				if (jobId.equals(currentJob)) {
					if (!success) {

						// A negative duration asks for back-off. If the current back-off is 0 or
						// less, duration stays negative, and the entry is cleared instead of
						// retried.
						if (duration < 0) { // a negative duration triggers the back-off increase
							jobRegistry.increaseBackoff(getApplicationContext(), job.getClass().getName());
							long exponentialDuration = jobRegistry.getCurrentBackoff(job.getClass().getName());

							if (exponentialDuration > 0)
							{
								jobRegistry.increaseBackoff(getApplicationContext(), job.getClass().getName());
								// Back-off is counted in minutes. For example, 3 becomes 3 * 60 *
								// 1000 = 180000 ms before the retry.
								duration = exponentialDuration * 60L * 1000L;
							}
						}

						if (duration >= 0) {

							// A fresh UUID becomes the current id before the retry is scheduled.
							// The retry then passes the dangling check in onStartJob, while any
							// job still pending under the old id aborts.
							String newJobId = UUID.randomUUID().toString();
							jobRegistry.replaceId(getApplicationContext(), job.getClass().getName(), newJobId);

							//Retry after interval
							scheduleForLater(getApplicationContext(), job.getClass(), modeParams, duration, newJobId);
						}
						else {
							// everything has failed. Release resources
							jobRegistry.clearEntry(getApplicationContext(), job.getClass().getName());
						}
					}
					else {
						// chain completed. Release resources
						jobRegistry.clearEntry(getApplicationContext(), job.getClass().getName());
					}

				}
				else {
					Logger.d(TAG, "Job id mismatch detected. Ignoring finish report", "Task");
				}
			}

			if (endJob) {
				if (jobParams != null && jobParams.getExtras() != null) {
					String mismatch = jobParams.getExtras().getString(JOB_ID_EXTRA_KEY);
					if (!mismatch.equals(jobId)) {
						Logger.jobLog(jobId, jobParams.getJobId(), "mismatch", mismatch + " (" + job.getClass() + ")");
					}

					// Passing false tells the system not to reschedule. Any retry was already
					// scheduled above under a new id.
					jobFinished(jobParams, false);
					Logger.jobLog(jobId, jobParams.getJobId(), "finished", job.getClass());
				}
				else {
					Logger.jobLog(jobId, -999, "noparams", job.getClass());
				}
			}
			if (null != jobId) {
				MceJobRegistry.getInstance(getApplicationContext()).jobFinished(jobId);
			}
		}
	}

	//Reports success or failure and continue to the next task using the MceJobRegistry
	public void reportJobFinished(JobParameters jobParams, Object modeParams, MceSdkRepeatingJob job, String jobId, long duration, boolean endJob)
	{
		if (null != jobId) {
			final MceJobRegistry jobRegistry = MceJobRegistry.getInstance(getApplicationContext());
			if (null != jobRegistry) {
				String currentJob = jobRegistry.getJobId(job.getClass().getName());
				Logger.d(TAG, "Report job finished: " + jobId + ", " + currentJob + ", " + duration, "Task");

				if (jobId.equals(currentJob)) {
					// A non-positive duration falls back to the job's repeating interval. If that
					// is also non-positive, nothing is rescheduled, and the registry entry is not
					// cleared.
					if (duration <= 0) {
						duration = job.getRepeatingInterval(getApplicationContext());
					}

					if (duration > 0) {
						String newJobId = UUID.randomUUID().toString();
						jobRegistry.replaceId(getApplicationContext(), job.getClass().getName(), newJobId);

						scheduleForLater(getApplicationContext(), job.getClass(), modeParams, duration, newJobId);
					}
				}
			}

			if (endJob) {
				if (jobParams != null && jobParams.getExtras() != null) {
					String mismatch = jobParams.getExtras().getString(JOB_ID_EXTRA_KEY);
					if (!mismatch.equals(jobId)) {
						Logger.jobLog(jobId, jobParams.getJobId(), "mismatch", mismatch + " (" + job.getClass() + ")");
					}
				}
                Logger.jobLog(jobId, jobParams == null ? -999 : jobParams.getJobId(), "finished", job.getClass());

				if (jobParams != null) {
			    lookForJob("finished1", getApplicationContext(), jobId, jobParams);
				jobFinished(jobParams, false);
                Logger.d(TAG, "After finish " + jobId, "Task");
				lookForJob("finished2", getApplicationContext(), jobId, jobParams);
				}
			}

			if (null != jobId) {
				MceJobRegistry.getInstance(getApplicationContext()).jobFinished(jobId);
			}
		}
	}
}
