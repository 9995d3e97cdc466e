package com.evbetor.suckhoe24lib.objects.apiobjects;

import java.util.ArrayList;
import java.util.List;

/**
 * Each count and each list is set on its own. Nothing ties a count to the size of its matching
 * list. For example, SoBenhNhanHACao may be 5 while BenhNhanCoHACao holds 3 entries, and no code
 * here will notice. Counts read 0 until set, and lists start empty.
 */
public class DoctorDashboard_Home {

    /**
     * The count fields take any int, including negatives. SoBenhNhanHABinhThuong has no list
     * counterpart in this class. Every other patient count except SoLanDoHolter pairs with one
     * list below.
     */
    private int TongSoBenhNhan;
    private int SoBenhNhanOnline;
    private int SoBenhNhanHABinhThuong;
    private int SoBenhNhanHABatThuong;
    private int SoBenhNhanHACao;
    private int SoBenhNhanHAThap;
    private int SoBenhNhanChuaCoLanDoHA;
    private int SoBenhNhaDoTuDong;
    private int SoBenhNhaDoTuDongBiGianDoan;
    private int SoBenhNhaCoCuocTroChuyenChuaTraLoi;
    private int SoBenhNhaCoCuocTroChuyenDaTraLoi;
    private int SoBenhNhanDangDoHolter;
    private int SoLanDoHolter;
    private int SoBenhNhanMoi;

    /**
     * All thirteen lists use the MyPatient type, including the holter history and active-holter
     * lists. Code that reads them gets MyPatient entries in every case.
     */
    private List<MyPatient> BenhNhanCoHABatThuong = new ArrayList<MyPatient>();
    private List<MyPatient> BenhNhanCoHACao = new ArrayList<MyPatient>();
    private List<MyPatient> BenhNhanCoHAThap = new ArrayList<MyPatient>();
    private List<MyPatient> BenhNhanChuaCoLanDoHA = new ArrayList<MyPatient>();
    private List<MyPatient> BenhNhanCoTroChuyenChuaTraLoi = new ArrayList<MyPatient>();
    private List<MyPatient> BenhNhanCoTroChuyenDaTraLoi = new ArrayList<MyPatient>();
    private List<MyPatient> DanhSachBenhNhan = new ArrayList<MyPatient>();
    private List<MyPatient> DanhSachBenhNhanOnline = new ArrayList<MyPatient>();
    private List<MyPatient> DanhSachBenhNhanDoTuDong = new ArrayList<MyPatient>();
    private List<MyPatient> DanhSachBenhNhanDoTuDongGianDoan = new ArrayList<MyPatient>();
    private List<MyPatient> LichSuDoHolter = new ArrayList<MyPatient>();
    private List<MyPatient> HolterDangHoatDong = new ArrayList<MyPatient>();
    private List<MyPatient> DanhSachBenhNhanMoi = new ArrayList<MyPatient>();

    /**
     * Tổng số bệnh nhân.
     * @return
     */
    public int getTongSoBenhNhan() {
        return this.TongSoBenhNhan;
    }

    /**
     * This value is not checked against DanhSachBenhNhan. A caller that wants the two to agree
     * must set both.
     */
    public void setTongSoBenhNhan(int tongSoBenhNhan) {
        this.TongSoBenhNhan = tongSoBenhNhan;
    }

    /**
     * Số bệnh nhân kết nối với bác sĩ
     * @return
     */
    public int getSoBenhNhanOnline() {
        return this.SoBenhNhanOnline;
    }

    public void setSoBenhNhanOnline(int soBenhNhanOnline) {
        this.SoBenhNhanOnline = soBenhNhanOnline;
    }

    /**
     * Số bệnh nhân có huyết áp bình thường
     * @return
     */
    public int getSoBenhNhanHABinhThuong() {
        return this.SoBenhNhanHABinhThuong;
    }

    public void setSoBenhNhanHABinhThuong(int soBenhNhanHABinhThuong) {
        this.SoBenhNhanHABinhThuong = soBenhNhanHABinhThuong;
    }

    /**
     * Số bệnh nhân có huyết áp bất thường
     * @return
     */
    public int getSoBenhNhanHABatThuong() {
        return this.SoBenhNhanHABatThuong;
    }

    public void setSoBenhNhanHABatThuong(int soBenhNhanHABatThuong) {
        this.SoBenhNhanHABatThuong = soBenhNhanHABatThuong;
    }

    /**
     * Số bệnh nhân có huyết áp cao
     * @return
     */
    public int getSoBenhNhanHACao() {
        return this.SoBenhNhanHACao;
    }

    public void setSoBenhNhanHACao(int soBenhNhanHACao) {
        this.SoBenhNhanHACao = soBenhNhanHACao;
    }

    /**
     * Số bệnh nhân có huyết áp thấp
     * @return
     */
    public int getSoBenhNhanHAThap() {
        return this.SoBenhNhanHAThap;
    }

    public void setSoBenhNhanHAThap(int soBenhNhanHAThap) {
        this.SoBenhNhanHAThap = soBenhNhanHAThap;
    }

    /**
     * Số bệnh nhân chưa có kết quả đo HA
     * @return
     */
    public int getSoBenhNhanChuaCoLanDoHA() {
        return this.SoBenhNhanChuaCoLanDoHA;
    }

    public void setSoBenhNhanChuaCoLanDoHA(int soBenhNhanChuaCoLanDoHA) {
        this.SoBenhNhanChuaCoLanDoHA = soBenhNhanChuaCoLanDoHA;
    }

    /**
     * Số bệnh nhân kết nối với bác sĩ đang đo huyết áp tự động
     * @return
     */
    public int getSoBenhNhaDoTuDong() {
        return this.SoBenhNhaDoTuDong;
    }

    public void setSoBenhNhaDoTuDong(int soBenhNhaDoTuDong) {
        this.SoBenhNhaDoTuDong = soBenhNhaDoTuDong;
    }

    /**
     * Số bệnh nhân kết nối với bác sĩ bị gián đoạn đo huyết áp
     * @return
     */
    public int getSoBenhNhaDoTuDongBiGianDoan() {
        return this.SoBenhNhaDoTuDongBiGianDoan;
    }

    public void setSoBenhNhaDoTuDongBiGianDoan(int soBenhNhaDoTuDongBiGianDoan) {
        this.SoBenhNhaDoTuDongBiGianDoan = soBenhNhaDoTuDongBiGianDoan;
    }

    /**
     * Số bệnh nhân có cuộc trò chuyện chưa trả lời
     * @return
     */
    public int getSoBenhNhaCoCuocTroChuyenChuaTraLoi() {
        return this.SoBenhNhaCoCuocTroChuyenChuaTraLoi;
    }

    public void setSoBenhNhaCoCuocTroChuyenChuaTraLoi (int soBenhNhaCoCuocTroChuyenChuaTraLoi) {
        this.SoBenhNhaCoCuocTroChuyenChuaTraLoi = soBenhNhaCoCuocTroChuyenChuaTraLoi;
    }

    /**
     * Số bệnh nhân có cuộc trò chuyện đã trả lời
     * @return
     */
    public int getSoBenhNhaCoCuocTroChuyenDaTraLoi() {
        return this.SoBenhNhaCoCuocTroChuyenDaTraLoi;
    }

    public void setSoBenhNhaCoCuocTroChuyenDaTraLoi(int soBenhNhaCoCuocTroChuyenDaTraLoi) {
        this.SoBenhNhaCoCuocTroChuyenDaTraLoi = soBenhNhaCoCuocTroChuyenDaTraLoi;
    }

    /**
     * Số bệnh nhân đang đo holter
     * @return
     */
    public int getSoBenhNhanDangDoHolter() {
        return this.SoBenhNhanDangDoHolter;
    }

    public void setSoBenhNhanDangDoHolter(int soBenhNhanDangDoHolter) {
        this.SoBenhNhanDangDoHolter = soBenhNhanDangDoHolter;
    }

    /**
     * Số lần đo holter
     * @return
     */
    public int getSoLanDoHolter() {
        return this.SoLanDoHolter;
    }

    /**
     * According to the getter's comment, this counts holter measurements, not patients. It is
     * therefore not on the same scale as the other patient counts, and it should not be summed
     * with them.
     */
    public void setSoLanDoHolter(int soLanDoHolter) {
        this.SoLanDoHolter = soLanDoHolter;
    }

    /**
     * Danh sách bệnh nhân có huyết áp bất thường
     * @return
     */
    public List<MyPatient> getBenhNhanCoHABatThuong() {
        return this.BenhNhanCoHABatThuong;
    }

    /**
     * This stores the given list itself, with no copy. A null argument replaces the empty default,
     * so the getter then returns null. The same holds for every list setter in this class.
     */
    public void setBenhNhanCoHABatThuong(List<MyPatient> benhNhanCoHABatThuong) {
        this.BenhNhanCoHABatThuong = benhNhanCoHABatThuong;
    }

    /**
     * Danh sách bệnh nhân có huyết áp cao
     * @return
     */
    public List<MyPatient> getBenhNhanCoHACao() {
        return this.BenhNhanCoHACao;
    }

    public void setBenhNhanCoHACao(List<MyPatient> benhNhanCoHACao) {
        this.BenhNhanCoHACao = benhNhanCoHACao;
    }

    /**
     * Danh sách bệnh nhân có huyết áp thấp
     * @return
     */
    public List<MyPatient> getBenhNhanCoHAThap() {
        return this.BenhNhanCoHAThap;
    }

    public void setBenhNhanCoHAThap(List<MyPatient> benhNhanCoHAThap) {
        this.BenhNhanCoHAThap = benhNhanCoHAThap;
    }

    /**
     * Danh sách bệnh nhân chưa có kết quả đo HA
     * @return
     */
    public List<MyPatient> getBenhNhanChuaCoLanDoHA() {
        return this.BenhNhanChuaCoLanDoHA;
    }

    public void setBenhNhanChuaCoLanDoHA(List<MyPatient> benhNhanChuaCoLanDoHA) {
        this.BenhNhanChuaCoLanDoHA = benhNhanChuaCoLanDoHA;
    }

    /**
     * Danh sách bệnh nhân có cuộc trò chuyện chưa trả lời
     * @return
     */
    public List<MyPatient> getBenhNhanCoTroChuyenChuaTraLoi() {
        return this.BenhNhanCoTroChuyenChuaTraLoi;
    }

    public void setBenhNhanCoTroChuyenChuaTraLoi(List<MyPatient> benhNhanCoTroChuyenChuaTraLoi) {
        this.BenhNhanCoTroChuyenChuaTraLoi = benhNhanCoTroChuyenChuaTraLoi;
    }

    /**
     * Danh sách bệnh nhân có cuộc trò chuyện đã trả lời
     * @return
     */
    public List<MyPatient> getBenhNhanCoTroChuyenDaTraLoi() {
        return this.BenhNhanCoTroChuyenDaTraLoi;
    }

    public void setBenhNhanCoTroChuyenDaTraLoi(List<MyPatient> benhNhanCoTroChuyenDaTraLoi) {
        this.BenhNhanCoTroChuyenDaTraLoi = benhNhanCoTroChuyenDaTraLoi;
    }

    /**
     * Danh sách tất cả bệnh nhân
     * @return
     */
    public List<MyPatient> getDanhSachBenhNhan() {
        return this.DanhSachBenhNhan;
    }

    public void setDanhSachBenhNhan(List<MyPatient> danhSachBenhNhan) {
        this.DanhSachBenhNhan = danhSachBenhNhan;
    }

    /**
     * Danh sách bệnh nhân online
     * @return
     */
    public List<MyPatient> getDanhSachBenhNhanOnline() {
        return this.DanhSachBenhNhanOnline;
    }

    public void setDanhSachBenhNhanOnline(List<MyPatient> danhSachBenhNhanOnline) {
        this.DanhSachBenhNhanOnline = danhSachBenhNhanOnline;
    }
    /**
     * Danh sách bệnh nhân đang đo tự động
     * @return
     */
    public List<MyPatient> getDanhSachBenhNhanDoTuDong() {
        return this.DanhSachBenhNhanDoTuDong;
    }

    public void setDanhSachBenhNhanDoTuDong(List<MyPatient> danhSachBenhNhanDoTuDong) {
        this.DanhSachBenhNhanDoTuDong = danhSachBenhNhanDoTuDong;
    }

    /**
     * Danh sách bệnh nhân đo tự động nhưng bị gián đoạn
     * @return
     */
    public List<MyPatient> getDanhSachBenhNhanDoTuDongGianDoan() {
        return this.DanhSachBenhNhanDoTuDongGianDoan;
    }

    public void setDanhSachBenhNhanDoTuDongGianDoan(List<MyPatient> danhSachBenhNhanDoTuDongGianDoan) {
        this.DanhSachBenhNhanDoTuDongGianDoan = danhSachBenhNhanDoTuDongGianDoan;
    }

    /**
     * Lịch sử đo holter
     * @return
     */
    public List<MyPatient> getLichSuDoHolter() {
        return this.LichSuDoHolter;
    }

    public void setLichSuDoHolter(List<MyPatient> lichSuDoHolter) {
        this.LichSuDoHolter = lichSuDoHolter;
    }

    /**
     * Holter đang hoạt động
     * @return
     */
    public List<MyPatient> getHolterDangHoatDong() {
        return this.HolterDangHoatDong;
    }

    public void setHolterDangHoatDong(List<MyPatient> holterDangHoatDong) {
        this.HolterDangHoatDong = holterDangHoatDong;
    }

    /**
     * Số bệnh nhân mới
     * @return
     */
    public int getSoBenhNhanMoi() {
        // These two members sit after the other pairs but follow the same rules. The count
        // defaults to 0, the list starts empty, and the list setter keeps whatever reference it is
        // given.
        return SoBenhNhanMoi;
    }

    public void setSoBenhNhanMoi(int soBenhNhanMoi) {
        this.SoBenhNhanMoi = soBenhNhanMoi;
    }

    /**
     * Danh sách bệnh nhân mới
     * @return
     */
    public List<MyPatient> getDanhSachBenhNhanMoi() {
        return DanhSachBenhNhanMoi;
    }

    public void setDanhSachBenhNhanMoi(List<MyPatient> danhSachBenhNhanMoi) {
        this.DanhSachBenhNhanMoi = danhSachBenhNhanMoi;
    }
}
