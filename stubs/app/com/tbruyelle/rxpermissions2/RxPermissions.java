package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

/**
 * Stand-in for the RxPermissions library, which no registry serves: only what MainActivity calls.
 * request(...) emits true when every permission is granted; those that are not are asked of the
 * user first, through a headless fragment that receives the answer.
 */
public class RxPermissions {
	private final Fragment fragment;

	public RxPermissions(Fragment fragment) {
		this.fragment = fragment;
	}

	public Observable<Boolean> request(String... permissions) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(fragment.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			return Observable.just(true);
		}
		RequestFragment request = new RequestFragment();
		fragment.getChildFragmentManager().beginTransaction().add(request, "RxPermissions").commitNow();
		request.requestPermissions(missing.toArray(new String[missing.size()]), 42);
		return request.result;
	}

	public static class RequestFragment extends Fragment {
		private final AsyncSubject<Boolean> result = AsyncSubject.create();

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			boolean granted = grantResults.length > 0;
			for (int grant : grantResults) {
				granted &= grant == PackageManager.PERMISSION_GRANTED;
			}
			getFragmentManager().beginTransaction().remove(this).commit();
			result.onNext(granted);
			result.onComplete();
		}
	}
}
