/*
 * Holds the values of one row of an installment table with the same ten fields and accessors as
 * TabelaPrice, and no computation of its own. The two classes share no supertype, so code that
 * fills one cannot take the other. toString gives the balance, installment value, amortization and
 * interest only.
 */
package org.util.cliente;

public class TabelaSAC {
	
	/**
	 * Fields start at Java defaults, so an unset count or amount reads 0 and categoriaCliente
	 * reads null until a setter runs.
	 */
	private int parcela;
	private int totalParcelas;
	private double amortizacao;
	private double saldoDevedor;
	private double saldoPosterior;
	private double jurosDevedor;
	private double valorMaximoParcela;
	private double valorParcela;
	private double valorJuro;
	private String categoriaCliente;
	
	
	public double getSaldoDevedor() {
		return saldoDevedor;
	}
	public void setSaldoDevedor(double saldoDevedor) {
		this.saldoDevedor = saldoDevedor;
	}
	
	public int getParcela() {
		return parcela;
	}
	public void setParcela(int parcela) {
		this.parcela = parcela;
	}
	
	public double getAmortizacao() {
		return amortizacao;
	}
	public void setAmortizacao(double amortizacao) {
		this.amortizacao = amortizacao;
	}
	
	public double getJurosDevedor() {
		return jurosDevedor;
	}
	public void setJurosDevedor(double jurosDevedor) {
		this.jurosDevedor = jurosDevedor;
	}
	
	/**
	 * Overrides Object.toString without the annotation; the other six fields never appear in the
	 * text.
	 */
	public String toString() {
	
		return "Valores - Tabela Price [" 
				+ "Saldo Devedor - " + saldoDevedor 
				+ ", Valor da Parcela (PMT) - " + valorParcela 
				+ ", Valor da Amortizacao - " + amortizacao 
				+ ", Valor dos Juros - " + jurosDevedor
				+ "]";
	}
	
	public double getValorMaximoParcela() {
		return valorMaximoParcela;
	}
	public void setValorMaximoParcela(double valorMaximoParcela) {
		this.valorMaximoParcela = valorMaximoParcela;
	}
	
	public String getCategoriaCliente() {
		return categoriaCliente;
	}
	public void setCategoriaCliente(String categoriaCliente) {
		this.categoriaCliente = categoriaCliente;
	}
	
	public double getValorParcela() {
		return valorParcela;
	}
	public void setValorParcela(double valorParcela) {
		this.valorParcela = valorParcela;
	}
	
	public double getValorJuro() {
		return valorJuro;
	}
	public void setValorJuro(double valorJuro) {
		this.valorJuro = valorJuro;
	}
	
	public double getSaldoPosterior() {
		return saldoPosterior;
	}
	public void setSaldoPosterior(double saldoPosterior) {
		this.saldoPosterior = saldoPosterior;
	}
	
	public int getTotalParcelas() {
		return totalParcelas;
	}
	public void setTotalParcelas(int totalParcelas) {
		this.totalParcelas = totalParcelas;
	}
}
