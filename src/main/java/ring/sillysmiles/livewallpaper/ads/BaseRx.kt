/*
 * Runs a caller-supplied emitter body on an io thread and delivers its items or error to callbacks
 * on the Android main thread, tracking every subscription in one shared CompositeDisposable.
 */
package ring.sillysmiles.livewallpaper.ads

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class BaseRx {
  val composite: CompositeDisposable = CompositeDisposable()

  fun <T> observableCreate(
      onSubscribe: (ObservableEmitter<T>) -> Unit,
      onSuccess: (obj: T) -> Unit,
      onError: (Throwable) -> Unit
  ) {
    // onSubscribe may block since it runs on an io thread, while onSuccess and onError run on the
    // main thread.
    composite.add(Observable.create(ObservableOnSubscribe<T> {
      onSubscribe(it)
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        Consumer<T> {
          onSuccess(it)
          // Disposes every subscription once the first result arrives
          composite.dispose()
        },

        Consumer<Throwable> {
          // Unlike a success, an error leaves the composite undisposed.
          onError(it)
        }
    ))

  }
}
