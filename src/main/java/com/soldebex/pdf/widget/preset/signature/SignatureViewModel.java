/*
 * Keeps the current signature list in LiveData and reloads it from storage on request, starting
 * one load as soon as it is built. Each load runs the file loader on the io scheduler and writes
 * the sorted list to the LiveData on the main thread. It then passes a read-only view of the list
 * to the optional callback, and errors go to ErrorLogger. Each load's observer is tracked so
 * onCleared can cancel loads still running.
 */
package com.soldebex.pdf.widget.preset.signature;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import signatures.SignatureFile;

public final class SignatureViewModel extends AndroidViewModel {
	/**
	 * Starts as an empty list rather than null, so getSignatures returns an empty list before the
	 * first load finishes.
	 */
	public final MutableLiveData<List<SignatureFile>> signatures = new MutableLiveData<>(new ArrayList<SignatureFile>());
	public CompositeDisposable disposables = new CompositeDisposable();

	public SignatureViewModel(Application application) {
		super(application);
		loadSignatures(application, null);
	}

	@Override
	public final void onCleared() {
		disposables.dispose();
	}

	public final void loadSignatures(Context context, final Consumer<List<SignatureFile>> callback) {
		Single<List<SignatureFile>> signatureSource = Single.create(new SignatureFileLoader(context.getApplicationContext()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
		ConsumerSingleObserver<List<SignatureFile>> observer = new ConsumerSingleObserver<>(
				new Consumer<List<SignatureFile>>() {
					@Override
					public void accept(List<SignatureFile> signatureFiles) throws Exception {
						// setValue must run on the main thread, which the observeOn above ensures.
						signatures.setValue(signatureFiles);
						if (callback != null) {
							// Pass an unmodifiable view of the signature list
							callback.accept(Collections.unmodifiableList(signatureFiles));
						}
					}
				}, new ErrorLogger());
		signatureSource.subscribe(observer);
		// Adding the observer lets onCleared cancel this load if it is still running.
		disposables.add(observer);
	}

	public final List<SignatureFile> getSignatures() {
		return signatures.getValue();
	}
}
