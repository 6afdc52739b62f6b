// Plain stand-in for the g3.moduleadsmanager ads manager (an ad service that can't be had here): the
// AdMob ad-unit ids of each format.
package g3.moduleadsmanager;

import java.util.ArrayList;
import lib.admob.IdAdsModel;

public class AdMobID {
  private String appID = "";
  private ArrayList<IdAdsModel> listIdNative = new ArrayList<>();
  private ArrayList<IdAdsModel> listIdVideo = new ArrayList<>();
  private ArrayList<IdAdsModel> listIdBanner = new ArrayList<>();
  private ArrayList<IdAdsModel> listIdInterstitial = new ArrayList<>();
  private ArrayList<IdAdsModel> listIdOpenAds = new ArrayList<>();

  public void reset() {
    appID = "";
    listIdNative.clear();
    listIdVideo.clear();
    listIdBanner.clear();
    listIdInterstitial.clear();
    listIdOpenAds.clear();
  }

  public void setAppID(String appID) {
    this.appID = appID;
  }

  public ArrayList<IdAdsModel> getListIdNative() {
    return listIdNative;
  }

  public ArrayList<IdAdsModel> getListIdVideo() {
    return listIdVideo;
  }

  public ArrayList<IdAdsModel> getListIdBanner() {
    return listIdBanner;
  }

  public ArrayList<IdAdsModel> getListIdInterstitial() {
    return listIdInterstitial;
  }

  public ArrayList<IdAdsModel> getListIdOpenAds() {
    return listIdOpenAds;
  }
}
