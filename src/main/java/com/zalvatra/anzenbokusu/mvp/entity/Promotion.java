/*
 * Carries one sale offer's texts and store product ids across screens through Android's Parcel.
 * writeToParcel writes the id and then nine strings. CREATOR uses the Parcel constructor to read
 * them back in exactly that order when the receiving screen unpacks the extra. There are no
 * setters, so apart from the parcel nothing here writes the fields.
 */
package com.zalvatra.anzenbokusu.mvp.entity;

import android.os.Parcel;
import android.os.Parcelable;

// A sale offer read from remote config JSON (Gson) and handed between screens as an extra.
public class Promotion implements Parcelable {
  private int id;
  private String flag;
  private String title;
  private String msg;
  private String cta;
  private String saved;
  private String detail;
  private String detailVault;
  private String skuId;
  private String skuIdVault;

  public Promotion() {
  }

  /**
   * Reads in the same order writeToParcel writes; adding, removing or moving a field in one place
   * only would shift every later value into the wrong field.
   */
  protected Promotion(Parcel in) {
    id = in.readInt();
    flag = in.readString();
    title = in.readString();
    msg = in.readString();
    cta = in.readString();
    saved = in.readString();
    detail = in.readString();
    detailVault = in.readString();
    skuId = in.readString();
    skuIdVault = in.readString();
  }

  /**
   * Android looks up this static field by name to rebuild a Promotion; newArray only sizes the
   * array and leaves every slot null.
   */
  public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
    @Override
    public Promotion createFromParcel(Parcel in) {
      return new Promotion(in);
    }

    @Override
    public Promotion[] newArray(int size) {
      return new Promotion[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(flag);
    dest.writeString(title);
    dest.writeString(msg);
    dest.writeString(cta);
    dest.writeString(saved);
    dest.writeString(detail);
    dest.writeString(detailVault);
    dest.writeString(skuId);
    dest.writeString(skuIdVault);
  }

  @Override
  public int describeContents() {
    // 0 says the parcel holds no file descriptors.
    return 0;
  }

  public int getId() {
    return id;
  }

  public String getFlag() {
    return flag;
  }

  public String getTitle() {
    return title;
  }

  public String getMsg() {
    return msg;
  }

  public String getCta() {
    return cta;
  }

  public String getSaved() {
    return saved;
  }

  public String getDetail() {
    return detail;
  }

  public String getDetailVault() {
    return detailVault;
  }

  public String getSkuId() {
    return skuId;
  }

  public String getSkuIdVault() {
    return skuIdVault;
  }
}
