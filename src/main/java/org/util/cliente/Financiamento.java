package org.util.cliente;

/**
 * The amount a client asks to finance and its number of installments.
 */
public class Financiamento {
	
	private long id;
	private double valorFinanciar;
	private int parcelas;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public double getValorFinanciar() {
		return valorFinanciar;
	}
	public void setValorFinanciar(double valorFinanciar) {
		this.valorFinanciar = valorFinanciar;
	}
	public int getParcelas() {
		return parcelas;
	}
	public void setParcelas(int parcelas) {
		this.parcelas = parcelas;
	}
}
