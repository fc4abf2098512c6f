/*
 * Caches install statistics under pref_vector. fetch scans installed packages on the background
 * executor, InstallStats tallies those whose installer is in trustedInstallers, and the result
 * goes to the callback as a Stats. write and read store and restore a Stats through preferences,
 * keeping only the first entry of knownCounts. fetch starts from the current cached value, whose
 * earliestInstall seeds the scan and which is returned unchanged when the scan fails.
 */
package ads.core;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import logging.Log2;

import util.BackgroundTask;
import util.CachedPref;
import util.Packages;
import util.PrefReader;
import util.ResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VectorFeedPrefs extends CachedPref {

	public static final VectorFeedPrefs INSTANCE = new VectorFeedPrefs();

	public VectorFeedPrefs() {
		super("pref_vector", 3600000);
	}

	@Override
	public void write(SharedPreferences.Editor e, Object v) {
		// Only knownCounts[0] is persisted; an empty array leaves pref_f unwritten.
		Stats t = (Stats)v;
		e.putLong("pref_ola", t.earliestInstall);
		e.putInt("pref_ac", t.total);
		e.putInt("pref_ac7", t.weekCount);
		e.putInt("pref_ac30", t.monthCount);
		if (t.knownCounts.length > 0) {
			e.putInt("pref_f", t.knownCounts[0]);
		}
	}

	@Override
	public Object read(PrefReader s) {
		final long earliest = s.getLong("pref_ola", 0);
		final int total = s.getInt("pref_ac", -1);
		final int week = s.getInt("pref_ac7", -1);
		final int month = s.getInt("pref_ac30", -1);
		final int featured = s.getInt("pref_f", -1);
		// A stored pref_f of 0 or more becomes a one-element array, while a missing one (read as
		// -1) gives an empty array.
		final int[] featuredList = featured >= 0? new int[] {featured} : new int[0];
		return new Stats(earliest, total, week, month, featuredList);
	}

	/**
	 * When nothing was stored, the counts read as -1 and earliestInstall as 0.
	 */
	public static class Stats {

		public final long earliestInstall;
		public final int[] knownCounts;
		public final int total; //All
		public final int monthCount; //30 days
		public final int weekCount; //7 days

		public Stats(long earliestInstall, int total, int weekCount, int monthCount, int[] knownCounts) {
			this.earliestInstall = earliestInstall;
			this.total = total;
			this.weekCount = weekCount;
			this.monthCount = monthCount;
			this.knownCounts = knownCounts;
		}
	}

	@Override
	public void fetch(final ResultCallback cb) {
		final Stats prev = (Stats)get();
		final Runnable r = new Runnable() {
			@Override
			public void run() {
				final List<PackageInfo> list = Packages.getInstalled(60000);
				final InstallStats s = new InstallStats(prev.earliestInstall);
				int errors = 0;
				final PackageManager pm = Packages.packageManager();
				// The previous value is kept when the scan fails
				Stats ret = prev;
				boolean failed = false;
				for (PackageInfo pi : list) {
					try {
						s.accumulate(pi, pm.getInstallerPackageName(pi.packageName));
					} catch (Throwable error) {
						errors++;
						// Single failures are skipped. The third one logs, stops the scan and
						// keeps prev, so a scan with two bad packages still yields fresh Stats
						// without them.
						if (errors == 3) {
							Log2.logError("vectorfeed", error);
							failed = true;
							break;
						}
					}
				}
				if (!failed) {
					// recentCount fills the weekCount slot, following the constructor's parameter
					// order.
					ret = new Stats(s.earliestInstall, s.total, s.recentCount, s.monthCount, s.knownCount);
				}
				cb.onResult(ret);
			}
		};
		BackgroundTask.executor.execute(r);
	}

	public static class InstallStats {
		public static final Set<String> trustedInstallers = new HashSet<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
		public final List<PackageInfo> packages = new ArrayList<>();
		/**
		 * A one-element array, matching the single persisted known count.
		 */
		public int[] knownCount = new int[1];
		public int total;
		public int monthCount;
		public final long monthAgo;
		public int recentCount;
		public final long weekAgo;
		public long earliestInstall;

		public void accumulate(PackageInfo pi, String installerPackageName) {
			// Packages from any other installer, including a null installer name, are ignored
			// entirely.
			if (trustedInstallers.contains(installerPackageName)) {
				total++;
				final long date = pi.firstInstallTime;
				packages.add(pi);
				if (date > monthAgo) {
					monthCount++;
				}
				if (date > weekAgo) {
					recentCount++;
				}
				// A stored 0 is at or below earliestTime and so counts as unset: the first
				// eligible date replaces it, and later dates replace the value only if they are
				// older. Apps flagged FLAG_SYSTEM or with no applicationInfo never count.
				if (date > earliestTime && (date < earliestInstall || earliestInstall <= earliestTime) && (pi.applicationInfo != null && ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0))) {
					earliestInstall = date;
				}
				// Matches the int-truncated Log2.hash of the package name against
				// BlockedHashes.blockedHashes.
				int hash = (int) Log2.hash(pi.packageName);
				if (BlockedHashes.blockedHashes.contains(hash)) {
					knownCount[0]++;
				}
			}
		}

		static final long earliestTime = 1199145600000L;

		public InstallStats(long earliestInstall) {
			this.earliestInstall = earliestInstall;
			// Window edges are fixed at construction, so every package in one scan is compared
			// against the same cutoffs.
			monthAgo = System.currentTimeMillis() - 2592000000L;
			weekAgo = System.currentTimeMillis() - 604800000L;
		}
	}

}
