/*
 * Holds one client's financial figures as a plain bean: an id plus four amounts, set and read
 * through accessors with no checks or computation of its own.
 */
package org.util.cliente;

public class DadosFinanceiros {
	
	private long id;
	private double salarioLiquido;
	private double margemConsignavel;
	private double financiamentos;
	/**
	 * Not derived here; the registration code sets it to margemConsignavel minus financiamentos,
	 * which turns negative when existing financing exceeds the margin.
	 */
	private double restanteMargemConsignavel;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public double getSalarioLiquido() {
		return salarioLiquido;
	}
	public void setSalarioLiquido(double salarioLiquido) {
		this.salarioLiquido = salarioLiquido;
	}
	public double getMargemConsignavel() {
		return margemConsignavel;
	}
	public void setMargemConsignavel(double margemConsignavel) {
		this.margemConsignavel = margemConsignavel;
	}
	public double getFinanciamentos() {
		return financiamentos;
	}
	public void setFinanciamentos(double financiamentos) {
		this.financiamentos = financiamentos;
	}
	public double getRestanteMargemConsignavel() {
		return restanteMargemConsignavel;
	}
	public void setRestanteMargemConsignavel(double restanteMargemConsignavel) {
		this.restanteMargemConsignavel = restanteMargemConsignavel;
	}
	
	/**
	 * Reports every field; the margin label keeps its field name while the others use display
	 * labels.
	 */
	@Override
	public String toString() {
		return "Dados Financeiros ["
				+ "Código Identificador - " + id 
				+ ", Salário Líquido - " + salarioLiquido 
				+ ", margemConsignavel=" + margemConsignavel 
				+ ", Outros Financiamentos - " + financiamentos 
				+ ", Margem Consignável a Utilizar - " + restanteMargemConsignavel
				+ "]";
	}
}
